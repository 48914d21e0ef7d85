/*
 * Carries the outcome of an operation as a result string with a description, plus five optional
 * attachment strings for extra payload. Every field is a plain string with a getter and a setter.
 */
package com.gl.entry;

public class OperationResult {
	private String result;
	private String description;
	private String attachData;
	private String attachData1;
	private String attachData2;
	private String attachData3;
	private String attachData4;
	/**
	 * Result and description must be supplied here because there is no no-argument constructor.
	 * The attachment fields stay null until their setters are called.
	 */
	public OperationResult(String result, String description)
	{
		this.result = result;
		this.description = description;
	}	
	
	
	public String getResult() {
		return result;
	}


	public void setResult(String result) {
		this.result = result;
	}


	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}

	
	
	public String getAttachData1() {
		return attachData1;
	}


	public void setAttachData1(String attachData1) {
		this.attachData1 = attachData1;
	}


	public String getAttachData2() {
		return attachData2;
	}


	public void setAttachData2(String attachData2) {
		this.attachData2 = attachData2;
	}


	public String getAttachData3() {
		return attachData3;
	}


	public void setAttachData3(String attachData3) {
		this.attachData3 = attachData3;
	}


	public String getAttachData4() {
		return attachData4;
	}






	public void setAttachData4(String attachData4) {
		this.attachData4 = attachData4;
	}






	/**
	 * attachData is separate from attachData1 to attachData4, and the class neither combines nor
	 * orders them.
	 */
	public String getAttachData() {
		return attachData;
	}

	public void setAttachData(String attachData) {
		this.attachData = attachData;
	}

	
	
	
	
}
