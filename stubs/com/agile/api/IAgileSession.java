/* Stand-in for the PLM server's API, which no registry serves: only the members that the actions call. */
package com.agile.api;

public interface IAgileSession {
	Object getObject(Object type, Object number) throws APIException;

	IUser getCurrentUser() throws APIException;
}
