/*
 * On a Save As event, resolves the newly created object from its new number and, for ECO, RCO, NCC
 * or VWF numbers, clears list cells 1276 and 1274 on that copy. Only for ECO and RCO numbers does
 * it then apply the same RCA.properties key-driven clearing as the status-change action. Here a
 * key is matched by a "text", "list" or "date" substring anywhere in it, not by prefix. Failures
 * are printed, and the result is always code 0.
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
import com.agile.px.ISaveAsEventInfo;

import java.io.FileInputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

public class RCAFieldsToDefaultOnSaveAs implements IEventAction{

	@Override
	public EventActionResult doAction(IAgileSession agileSession, INode obj,
			IEventInfo req) {
		Properties ChangeSaveAsProps = new Properties();
		java.util.Set msgSet = null;
		try (FileInputStream stm = new FileInputStream("/ora01/APP/agile/agile936/RCA.properties")) {
			ChangeSaveAsProps.load(stm);	
		} catch (Exception e) {
			System.out.println(e.getLocalizedMessage());
		}
				msgSet = ChangeSaveAsProps.keySet();
		// This cast is outside the try, so a non-Save As event throws ClassCastException out of
		// doAction.
		ISaveAsEventInfo saProps = (ISaveAsEventInfo) req;
		String newNumber = null;
		IChange change = null;
		String message = "CHANGE Updated";
		try {
			// These are substring checks, so "RCO00123" runs both blocks, "NCC00045" only clears
			// the two list cells, and any other number does nothing while change stays null.
			newNumber = saProps.getNewNumber().toString();
			if(newNumber.contains("ECO")||newNumber.contains("RCO")||newNumber.contains("NCC")||newNumber.contains("VWF")){
			// The lookup uses the new number, so the edits land on the copy rather than on the
			// source object.
			change = (IChange) agileSession.getObject(3, newNumber);
			// clear the two compliance list fields on the copy
			ICell listCell = change.getCell(1276);
			IAgileList Listvalues = listCell.getAvailableValues();
			Listvalues.setSelection(new Object[] {});
			listCell.setValue(Listvalues);
			ICell listCellrev = change.getCell(1274);
			IAgileList Listvalues_rev = listCellrev.getAvailableValues();
			Listvalues_rev.setSelection(new Object[] {});
			listCellrev.setValue(Listvalues_rev);
			}
			// ECO/RCO is a subset of the first condition, so change is already loaded whenever the
			// loop runs.
			if(newNumber.contains("ECO")||newNumber.contains("RCO")){
			System.out.println("nextPart Number===>" + change);
			System.out.println("set values are : " + msgSet);
			Iterator itr = msgSet.iterator();
			while (itr.hasNext()) {
				// Each key fails independently, as in the status-change action.
				try {
					String saValues = itr.next().toString().trim();
					System.out.println("in while loop : " + saValues);
					// The order of the tests matters: a key containing both "text" and "date" goes
					// to setText, and a key containing "list" anywhere goes to setList.
					if (saValues.contains("text")) {
						System.out.println("yes it contains text");
						setText(saValues, ChangeSaveAsProps, change);
						System.out.println("sent to text method");

					}else if (saValues.contains("list")) {
						setList(saValues, ChangeSaveAsProps, change);
					}else if (saValues.contains("date")) {
						setDate(saValues, ChangeSaveAsProps, change);
					}
				} catch (Exception e) {
					System.out.println(e.getLocalizedMessage());
				}
			}
			}

		} catch (APIException e1) {
			// An APIException from the lookup or from the two fixed cells skips the key loop, yet
			// the result still reports success.
			System.out.println(e1.getLocalizedMessage());

		}
		return new EventActionResult(req, new ActionResult(
				0, message));

	}
	
	/**
	 * Writes null to the attribute whose ID follows "&&".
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
	 * Empties the list selection of the attribute whose untrimmed ID follows "&&".
	 */
	private static void setList(String saValues,
			Properties ChangeSaveAsProps, IChange change) throws APIException {
		IAgileList Listvalues = null;
		String attListId = saValues.split("&&")[1];
		ICell ListCell = change.getCell(Integer.parseInt(attListId));
		Listvalues = ListCell.getAvailableValues();
		Listvalues.setSelection(new Object[] {});
		ListCell.setValue(Listvalues);
	}

	/**
	 * Writes an empty string to the attribute whose ID follows "&&".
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
