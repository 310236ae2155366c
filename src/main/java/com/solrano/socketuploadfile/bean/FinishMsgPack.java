/*
 * Payload whose cmd field is preset to a fixed string, so only sourceid needs setting.
 */
package com.solrano.socketuploadfile.bean;

public class FinishMsgPack{
	public String cmd="finishmessage";
	public String sourceid;
	public FinishMsgPack(){
		
	}
	
	public FinishMsgPack(String _sourceid){
		sourceid=_sourceid;
	}
}
