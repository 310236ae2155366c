/*
 * Segment position record. The four-argument constructor copies the id, start, end and current
 * position in that order.
 */
package com.solrano.socketuploadfile.bean;

public class CPartHead {
	public int partid;
	public long startpos;
	public long endpos;
	public long pos;
	
	public CPartHead(){
		
	}
	
	public CPartHead(int _partid,long _startpos,long _endpos,long _pos){
		partid=_partid;
		startpos=_startpos;
		endpos=_endpos;
		pos=_pos;
	}
}
