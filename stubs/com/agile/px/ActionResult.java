/* Stand-in for the PLM server's API, which no registry serves: only the members that the actions call. */
package com.agile.px;

public class ActionResult {
	/** Read back by the server: 0 lets the event go on, -1 refuses it; the value is a message or an exception. */
	public final int statusCode;
	public final Object value;

	public ActionResult(int statusCode, Object value) {
		this.statusCode = statusCode;
		this.value = value;
	}
}
