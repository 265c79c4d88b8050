package project_1;

public class OnlineTrafficEngineering {
	
	/**
	 * "2Gbps" gives 2000 and "500Mbps" gives 500; any other string, such as "inf", gives
	 * Double.POSITIVE_INFINITY, as ChooseEdges reads demands.
	 */
	static double valueInMbpsOfTrafficString(String trafficString)
	{
		if(trafficString.endsWith("Gbps"))
		{
			// Only the text before the first 'G' is parsed: "1.5Gbps" gives 1500, and "Gbps" alone
			// throws NumberFormatException.
			return Double.parseDouble(trafficString.substring(0, trafficString.indexOf('G')))*1000;
		}
		else if(trafficString.endsWith("Mbps"))
		{
			return Double.parseDouble(trafficString.substring(0, trafficString.indexOf('M')));
		}
		return Double.POSITIVE_INFINITY;
	}
}
