/*
 * Single-field payload holding a segment id as a string, where CPart uses an int.
 */
package com.solrano.socketuploadfile.bean;

public class PartMsgPack{
	public String partid;
	public PartMsgPack(){
		
	}
	
	public PartMsgPack(String _partid){
		partid=_partid;
	}
}
