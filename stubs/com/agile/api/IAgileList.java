/* Stand-in for the PLM server's API, which no registry serves: only the members that the actions call. */
package com.agile.api;

public interface IAgileList {
	void setSelection(Object[] selection) throws APIException;
}
