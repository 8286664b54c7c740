/*
 * On a workflow status-change event, loads RCA.properties and treats each key as a field-clearing
 * instruction: keys starting with "textr", "listr" or "dater" name, after "&&", the numeric ID of
 * an attribute on the changed object. That attribute is reset to an empty string, an empty list
 * selection or a null date. Each key is handled on its own, so one bad key is printed and skipped
 * while the rest still run. The action always reports code 0.
 */
package com.belbetix.rca;

import com.agile.api.APIException;
import com.agile.api.IAgileList;
import com.agile.api.IAgileSession;
import com.agile.api.ICell;
import com.agile.api.IChange;
import com.agile.api.INode;
import com.agile.px.ActionResult;
import com.agile.px.EventActionResult;
import com.agile.px.IEventAction;
import com.agile.px.IEventInfo;
import com.agile.px.IWFChangeStatusEventInfo;

import java.io.FileInputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

public class RCAFieldsToDefault implements IEventAction{

	@Override
	public EventActionResult doAction(IAgileSession agileSession, INode obj,
			IEventInfo req) {
		Properties ChangeSaveAsProps = new Properties();
		java.util.Set msgSet = null;
		// A load failure is only printed; the Properties stay empty, so the key loop below runs
		// zero times and the action still succeeds.
		try (FileInputStream stm = new FileInputStream("/ora01/APP/agile/agile936/RCA.properties")) {
			ChangeSaveAsProps.load(stm);	
		} catch (Exception e) {
			System.out.println(e.getLocalizedMessage());
		}
				msgSet = ChangeSaveAsProps.keySet();
		// This cast sits outside the try, so an event that is not a status change throws
		// ClassCastException out of doAction.
		IWFChangeStatusEventInfo statusInfo = (IWFChangeStatusEventInfo) req;
		IChange change = null;
		
		String message = "CHANGE Updated";
		try {
			change = (IChange) statusInfo.getDataObject();
			System.out.println("nextPart Number===>" + change);
			System.out.println("set values are : " + msgSet);
			Iterator itr = msgSet.iterator();
			while (itr.hasNext()) {
				// This per-key try keeps one bad key from stopping the loop: a key with no "&&"
				// (ArrayIndexOutOfBounds) or a non-numeric ID (NumberFormatException) is printed
				// and the next key runs.
				try {
					// keys look like "<type>...&&<attributeId>"
					String saValues = itr.next().toString().trim();
					System.out.println("in while loop : " + saValues);
					// The match is by prefix only, so "textr&&1234" clears attribute 1234, and any
					// other key in the file, such as "rcavalidemails", falls through untouched.
					if (saValues.startsWith("textr")) {
						System.out.println("yes it contains text");
						setText(saValues, ChangeSaveAsProps, change);
						System.out.println("sent to text method");

					}else if (saValues.startsWith("listr")) {
						setList(saValues, ChangeSaveAsProps, change);
					}else if (saValues.startsWith("dater")) {
						setDate(saValues, ChangeSaveAsProps, change);
					}
				} catch (Exception e) {
					System.out.println(e.getLocalizedMessage());
				}
			}

		} catch (APIException e1) {
			System.out.println(e1.getLocalizedMessage());

		}
		return new EventActionResult(req, new ActionResult(
				0, message));

	}
	
	/**
	 * Writes null to the attribute whose ID follows "&&", e.g. "dater&&2001" becomes
	 * setValue(2001, null).
	 */
	private static void setDate(String saValues, Properties ChangeSaveAsProps,
			IChange change) throws APIException {
		Date dateTo = null;
		String attId = saValues.split("&&")[1].trim();
		System.out.println("base id is : " + attId);
		change.setValue(Integer.parseInt(attId), dateTo);
		System.out.println("finished date method");
	
	System.out.println("finished date method");
	}

	/**
	 * Clears a list by taking the cell's available values, emptying their selection and writing
	 * that back; the ID is not trimmed, so "listr&& 55" fails in parseInt and the caller skips it.
	 */
	private static void setList(String saValues,
			Properties ChangeSaveAsProps, IChange change) throws APIException {
		IAgileList Listvalues = null;
		String attListId = saValues.split("&&")[1];
		ICell ListCell = change.getCell(Integer.parseInt(attListId));
		Listvalues = ListCell.getAvailableValues();
		// empty selection clears the list value
		Listvalues.setSelection(new Object[] {});
		ListCell.setValue(Listvalues);
	}

	/**
	 * Writes an empty string to the attribute whose trimmed ID follows "&&".
	 */
	private static void setText(String saValues, Properties ChangeSaveAsProps,
			IChange change) throws APIException {
		System.out.println(saValues);
		String attName = saValues.split("&&")[1].trim();
		System.out.println("base id is : " + attName);
		change.setValue(Integer.parseInt(attName), "");
		System.out.println("finished text method");
	}
}
