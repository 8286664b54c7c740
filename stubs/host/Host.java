/*
 * Stand-in for the PLM server that loads the actions: an in-memory session, object and event, and
 * the start. Usage: Host <action class> <change number> [comments]
 */
package host;

import com.agile.api.ChangeConstants;
import com.agile.api.IAgileList;
import com.agile.api.IAgileSession;
import com.agile.api.ICell;
import com.agile.api.IChange;
import com.agile.api.INode;
import com.agile.api.IUser;
import com.agile.api.UserConstants;
import com.agile.px.ActionResult;
import com.agile.px.EventActionResult;
import com.agile.px.IEventAction;
import com.agile.px.ISaveAsEventInfo;
import com.agile.px.IWFChangeStatusEventInfo;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Host {

	/** A session with the current user, the originator, and the change: lists 1274 and 1276, and the
	 * fields that the shipped RCA.properties names (2001 text, 2002 list, 2003 date), beside 2004. */
	public static Session session(String number) {
		Session session = new Session();
		session.current = session.add(new Obj("rcauser"));
		session.current.setValue(UserConstants.ATT_GENERAL_INFO_EMAIL, "rca.user@localhost");
		session.add(new Obj("jdoe")).setValue(UserConstants.ATT_GENERAL_INFO_EMAIL, "jdoe@localhost");
		Obj change = session.add(new Obj(number));
		change.setValue(ChangeConstants.ATT_COVER_PAGE_ORIGINATOR, "John Doe (jdoe)");
		change.setValue(1274, Arrays.asList("Yes"));
		change.setValue(1276, Arrays.asList("Yes"));
		change.setValue(2001, "Root cause");
		change.setValue(2002, Arrays.asList("Design"));
		change.setValue(2003, new Date());
		change.setValue(2004, "Kept");
		return session;
	}

	/** Creates the action by its class name, as the server does, and fires one event at it. */
	public static EventActionResult fire(Session session, String action, String number, String comments)
			throws Exception {
		IEventAction eventAction = (IEventAction) Class.forName(action).getDeclaredConstructor().newInstance();
		Obj change = session.objects.get(number);
		return eventAction.doAction(session, change, new Event(change, comments, number));
	}

	public static void main(String[] args) throws Exception {
		Session session = session(args[1]);
		Map<Object, Object> values = session.objects.get(args[1]).values;
		System.out.println("before: " + values);
		ActionResult result = fire(session, args[0], args[1], args.length > 2 ? args[2] : null).result;
		System.out.println("code: " + result.statusCode + ", message: " + result.value);
		System.out.println("after: " + values);
	}

	public static class Session implements IAgileSession {
		public final Map<String, Obj> objects = new HashMap<>();
		public Obj current;

		Obj add(Obj obj) {
			objects.put(obj.toString(), obj);
			return obj;
		}

		public Object getObject(Object type, Object number) {
			return objects.get(number);
		}

		public IUser getCurrentUser() {
			return current;
		}
	}

	/** A change or a user: values by attribute id; a list field holds its selection. */
	public static class Obj implements INode, IChange, IUser {
		public final Map<Object, Object> values = new TreeMap<>();
		private final String number;

		Obj(String number) {
			this.number = number;
		}

		public Object getValue(Object attribute) {
			return values.get(attribute);
		}

		public void setValue(Object attribute, Object value) {
			values.put(attribute, value);
		}

		public ICell getCell(Object attribute) {
			return new Cell(this, attribute);
		}

		public String toString() {
			return number;
		}
	}

	/** A field of an object, and a list over its selection that is written back through the cell. */
	static class Cell implements ICell, IAgileList {
		private final Obj obj;
		private final Object attribute;
		private Object[] selection;

		Cell(Obj obj, Object attribute) {
			this.obj = obj;
			this.attribute = attribute;
		}

		public IAgileList getAvailableValues() {
			Cell list = new Cell(obj, attribute);
			list.selection = ((List<?>) obj.getValue(attribute)).toArray();
			return list;
		}

		public void setSelection(Object[] selection) {
			this.selection = selection;
		}

		public void setValue(Object value) {
			obj.setValue(attribute, value instanceof Cell ? Arrays.asList(((Cell) value).selection) : value);
		}
	}

	static class Event implements IWFChangeStatusEventInfo, ISaveAsEventInfo {
		private final Obj dataObject;
		private final String comments;
		private final String newNumber;

		Event(Obj dataObject, String comments, String newNumber) {
			this.dataObject = dataObject;
			this.comments = comments;
			this.newNumber = newNumber;
		}

		public Object getDataObject() {
			return dataObject;
		}

		public String getComments() {
			return comments;
		}

		public String getNewNumber() {
			return newNumber;
		}
	}
}
