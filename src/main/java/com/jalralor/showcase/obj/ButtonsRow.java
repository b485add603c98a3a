/*
 * Wraps a list of detail buttons as a single row object.
 */
package com.jalralor.showcase.obj;

import com.jalralor.showcase.obj.custombutton.root.DetailButton;
import com.jalralor.showcase.obj.root.RootObject;

import java.util.List;

public class ButtonsRow extends RootObject{

	private int objectId = 700;
	private List<DetailButton> detailButtonList;
	
	public ButtonsRow(List<DetailButton> detailButtonList){
		this.detailButtonList = detailButtonList;
		
	}
	
	/**
	 * Returns this class's own private objectId, fixed at 700, instead of the inherited field.
	 */
	@Override
	public int getObjectId(){
		return objectId;
	}
	
	public List<DetailButton> getDetailButtonList(){
		return detailButtonList;
	}
}
