package com.calvovia.searchmqmd;

/**
 * What to search messages for by their MQMD fields: each field counts only when its flag is set.
 * The ids are hex text.
 */
public class SearchMQMDObject
{
	public boolean msgIdSelected = false;
	public boolean correlIdSelected = false;
	public boolean groupIdSelected = false;
	public boolean userIdSelected = false;
	public boolean applIdDataSelected = false;
	public boolean applOriginDataSelected = false;
	public boolean formatSelected = false;
	public boolean caseSensitive = false;

	public String msgIdHex = "";
	public String correlIdHex = "";
	public String groupIdHex = "";
	public String userId = "";
	public String applIdData = "";
	public String applOriginData = "";
	public String format = "";
}
