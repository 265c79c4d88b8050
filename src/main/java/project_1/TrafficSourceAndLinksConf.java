package project_1;

import java.util.List;
import java.util.Map;

/**
 * A queue entry of the shortest-path search in ChooseEdges: ordered by weight, smallest first,
 * and equal to any other entry of the same traffic source, so that it can be removed by name.
 */
public class TrafficSourceAndLinksConf implements Comparable<TrafficSourceAndLinksConf> {
	
	private String trafficSource;
	private Map<String, List<String>> linksConf;
	private int weight;
	
	TrafficSourceAndLinksConf(String trafficSource, Map<String, List<String>> linksConf, int weight)
	{
		this.trafficSource = trafficSource;
		this.linksConf = linksConf;
		this.weight = weight;
	}
	
	String getTrafficSource()
	{
		return trafficSource;
	}
	
	Map<String, List<String>> getLinksConf()
	{
		return linksConf;
	}
	
	int getWeight()
	{
		return weight;
	}
	
	@Override
	public int compareTo(TrafficSourceAndLinksConf other)
	{
		// Order looks at weight only and equality at the source only, so a sorted set would keep
		// one entry per weight.
		return Integer.compare(weight, other.weight);
	}
	
	@Override
	public boolean equals(Object other)
	{
		// Weight and links are ignored, so removing by any entry of a source removes its queued
		// entry.
		return (other instanceof TrafficSourceAndLinksConf)
				&& trafficSource.equals(((TrafficSourceAndLinksConf)other).trafficSource);
	}
	
	@Override
	public int hashCode()
	{
		return trafficSource.hashCode();
	}
}
