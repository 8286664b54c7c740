/*
 * Blocks a workflow status change unless the user entered a comment, returning code -1 carrying
 * the exception when it is missing and code 0 otherwise.
 */
package com.belbetix.rca;

import com.agile.api.IAgileSession;
import com.agile.api.INode;
import com.agile.px.ActionResult;
import com.agile.px.EventActionResult;
import com.agile.px.IEventAction;
import com.agile.px.IEventInfo;
import com.agile.px.IWFChangeStatusEventInfo;

public class RejectCommentsMandatory implements IEventAction{
public EventActionResult doAction(IAgileSession session, INode node,
		IEventInfo eventInfo) {
	try {
		IWFChangeStatusEventInfo updateInfo =(IWFChangeStatusEventInfo)eventInfo;
		String comments =updateInfo.getComments();
		System.out.println("Reject Comment are "+comments);
		// After trim, null, "" and "   " all count as missing.
		if (comments == null || comments.trim().length()<=0) {
			throw new Exception("Comments are mandatory to cancel/Return this ChangeOrder.");
		}
	} catch (Exception e) {
		e.printStackTrace();
		return new EventActionResult(eventInfo, new ActionResult(
				-1, e));
	}
	return new EventActionResult(eventInfo, new ActionResult(
				0, "Comments OK"));
}
}
