/* Stand-in for the PLM server's API, which no registry serves: only the members that the actions call. */
package com.agile.px;

import com.agile.api.IAgileSession;
import com.agile.api.INode;

public interface IEventAction {
	EventActionResult doAction(IAgileSession session, INode node, IEventInfo eventInfo);
}
