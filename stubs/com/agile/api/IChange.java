/* Stand-in for the PLM server's API, which no registry serves: only the members that the actions call. */
package com.agile.api;

public interface IChange {
	Object getValue(Object attribute) throws APIException;

	void setValue(Object attribute, Object value) throws APIException;

	ICell getCell(Object attribute) throws APIException;
}
