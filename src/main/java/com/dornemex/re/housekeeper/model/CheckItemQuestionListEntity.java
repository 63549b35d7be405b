/*
 * Holds a list of CheckItemQuestionEntity rows, starting empty, and a response envelope that
 * starts null.
 */
package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;

public class CheckItemQuestionListEntity extends BaseEntity {
	private static final long serialVersionUID = 2498953935772998123L;
	
	public ResultEntity resultEntity;
	
	public ArrayList<CheckItemQuestionEntity> rows = new ArrayList<CheckItemQuestionEntity>();
}
