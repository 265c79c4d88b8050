/*
 * Holds the outcome of ChooseEdges' link choice for a graph; the constructor stores the given
 * collections and string by reference, so any later change through a caller's copy shows here too.
 */
package project_1;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class Graph {
	
	List<String> trafficSourcesSorted;
	Map<String, String> trafficSourceToTrafficValueStringMap;
	/**
	 * Maps each FSO node to the FSO nodes it was linked to; ChooseEdgesTest shows a node left
	 * without a link mapping to an empty list.
	 */
	Map<String, List<String>> fSOLinks;
	Set<String> gateways;
	String linkCapacity;
	
	Graph(List<String> trafficSourcesSorted, 
			Map<String, String> trafficSourceToTrafficValueStringMap, 
			Map<String, List<String>> fSOLinks, 
			Set<String> gateways, 
			String linkCapacity)
	{
		this.trafficSourcesSorted = trafficSourcesSorted;
		this.trafficSourceToTrafficValueStringMap = trafficSourceToTrafficValueStringMap;
		this.fSOLinks = fSOLinks;
		this.gateways = gateways;
		this.linkCapacity = linkCapacity;
	}
}
