/* Stand-in for the PLM server's API, which no registry serves: only the members that the actions call. */
package com.agile.api;

public interface ChangeConstants {
	Integer ATT_COVER_PAGE_ORIGINATOR = 1001;
}
