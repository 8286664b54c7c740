/* Stand-in for the PLM server's API, which no registry serves: only the members that the actions call. */
package com.agile.px;

import com.agile.api.APIException;

public interface IObjectEventInfo extends IEventInfo {
	Object getDataObject() throws APIException;
}
