/*
 * Builds a flow network for the LP from a graph file of traffic nodes with demands, FSO nodes, FSO
 * links and gateways, and writes that network out. Traffic sources are ordered by demand, highest
 * first. For each source in turn, a best-first search toward a gateway pairs FSO nodes along its
 * path, and the configuration that reached a gateway becomes the base for the next source. The
 * whole pass runs twice; then every FSO node still holding several links is paired with the
 * neighbour of lowest demand. The resulting Graph is written as an s-to-t network of traffic
 * sources.
 */
package project_1;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

public class ChooseEdges {
	
	/**
	 * Returns a copy of the fSOLinks graph in which fSONode1 and fSONode2 are linked only to each other
	 * and no other fSONode keeps a link to either of them.
	 */
	static Map<String, List<String>> removeLinks(Map<String, List<String>> fSOLinks, String fSONode1, String fSONode2)
	{
		Map<String, List<String>> fSOLinks_ = new HashMap<String, List<String>>();
		// Only keys already in fSOLinks are copied, so a node that is not a key gains no entry.
		// Fresh lists are built for every key and the input map is left unchanged, which lets each
		// search entry keep its own configuration.
		for(String fSONode1_ : fSOLinks.keySet())
		{
			if(fSONode1_.equals(fSONode1))
			{
				List<String> fSONodes = new ArrayList<String>();
				fSONodes.add(fSONode2);
				fSOLinks_.put(fSONode1, fSONodes);
			}
			else if(fSONode1_.equals(fSONode2))
			{
				List<String> fSONodes = new ArrayList<String>();
				fSONodes.add(fSONode1);
				fSOLinks_.put(fSONode2, fSONodes);
			}
			else
			{
				List<String> fSONodes = new ArrayList<String>();
				for(String fSONode : fSOLinks.get(fSONode1_))
				{
					// Every other node loses its links to both paired nodes: C:[A,B,D] becomes
					// C:[D] after A is paired with B.
					if(!(fSONode.equals(fSONode1) || fSONode.equals(fSONode2)))
					{
						fSONodes.add(fSONode);
					}
				}
				fSOLinks_.put(fSONode1_, fSONodes);
			}
		}
		return fSOLinks_;
	}
	
	
	/**
	 * Returns the one of fSONode_s whose traffic source comes last in trafficSourcesSorted, that is
	 * the smallest traffic value; the caller's list is left as it is.
	 */
	static String getSmallestTrafficSourceFSO(
			List<String> fSONode_s, 
			List<String> trafficSourcesSorted)
	{
		HashMap<String, String> trafficSourceToFSONode_ = new HashMap<String, String>();
		for(String fSONode_ : fSONode_s)
		{
			// Keyed by the name before "_fso", so two FSO nodes of the same traffic source
			// collapse to the later one.
			trafficSourceToFSONode_.put(fSONode_.substring(0, fSONode_.indexOf("_fso")), fSONode_);
		}
		List<String> trafficSourcesSmallestFirst = new ArrayList<String>(trafficSourcesSorted);
		// Walking a reversed copy finds the lowest-ranked source first. The result is null if no
		// source of fSONode_s is in the list.
		Collections.reverse(trafficSourcesSmallestFirst);
		for(String trafficSource : trafficSourcesSmallestFirst)
		{
			if(trafficSourceToFSONode_.containsKey(trafficSource))
			{
				return trafficSourceToFSONode_.get(trafficSource);
			}
		}
		return null;
	}
	
	/**
	 * Draws random positions with replacement and keeps each element the first time it is drawn,
	 * so each distinct element appears once, in random order. A draw that hits an element already
	 * taken is simply repeated.
	 */
	static List<String> randomizeOrder(List<String> trafficSources)
	{
		List<String> trafficSourcesRandomizedOrder = new LinkedList<String>();
		Random random = new Random();
		while(trafficSourcesRandomizedOrder.size()<trafficSources.size())
		{
			String element = trafficSources.get(random.nextInt(trafficSources.size()));
			if(!trafficSourcesRandomizedOrder.contains(element))
			{
				trafficSourcesRandomizedOrder.add(element);
			}
		}
		return trafficSourcesRandomizedOrder;
	}
	
	static Graph getGraphWithEdgesChosenHeuristicDynamicOffline12Oct2014(File graphFile)
			throws IOException, InterruptedException
	{
		BufferedReader inGraphFile = new BufferedReader(new FileReader(graphFile));
		// Both maps order keys from largest to smallest, so iterating them yields demands in
		// descending order.
		TreeMap<Double, List<String>> highTrafficValueToTrafficSourcesMap = new TreeMap<Double, List<String>>(Collections.reverseOrder());
		TreeMap<Double, List<String>> lowTrafficValueToTrafficSourcesMap = new TreeMap<Double, List<String>>(Collections.reverseOrder());
		Map<String, List<String>> trafficSourceToFSOsMap = new HashMap<String, List<String>>();
		Map<String, String> trafficSourceToTrafficValueStringMap = new HashMap<String, String>();
		String line;
		// nodes
		inGraphFile.readLine();
		// traffic nodes
		while(((line=inGraphFile.readLine())!=null)&&(!line.equals("")))
		{
			String trafficSource = line.substring(0, line.indexOf(' '));
			String trafficValueString = line.substring(line.indexOf(' ')+1);
			trafficSourceToTrafficValueStringMap.put(trafficSource, trafficValueString);
			if(trafficValueString.endsWith("Gbps"))
			{
				// Gbps demands are scaled by 1000 so they share the Mbps scale: "2.5Gbps" becomes
				// 2500.0.
				Double trafficValue = Double.parseDouble(trafficValueString.substring(0, trafficValueString.indexOf('G')))*1000;
				if(highTrafficValueToTrafficSourcesMap.containsKey(trafficValue))
				{
					highTrafficValueToTrafficSourcesMap.get(trafficValue).add(trafficSource);
				}
				else
				{
					List<String> trafficSources = new ArrayList<String>();
					trafficSources.add(trafficSource);
					highTrafficValueToTrafficSourcesMap.put(trafficValue, trafficSources);
				}
			}
			else if(trafficValueString.endsWith("Mbps"))
			{
				Double trafficValue = Double.parseDouble(trafficValueString.substring(0, trafficValueString.indexOf('M')));
				if(lowTrafficValueToTrafficSourcesMap.containsKey(trafficValue))
				{
					lowTrafficValueToTrafficSourcesMap.get(trafficValue).add(trafficSource);
				}
				else
				{
					List<String> trafficSources = new ArrayList<String>();
					trafficSources.add(trafficSource);
					lowTrafficValueToTrafficSourcesMap.put(trafficValue, trafficSources);
				}
			}
			else
			{
				// Any value without a Gbps or Mbps suffix, such as "inf", counts as infinite
				// demand and sorts before every Gbps source.
				Double trafficValue = Double.POSITIVE_INFINITY;
				if(highTrafficValueToTrafficSourcesMap.containsKey(trafficValue))
				{
					highTrafficValueToTrafficSourcesMap.get(trafficValue).add(trafficSource);
				}
				else
				{
					List<String> trafficSources = new ArrayList<String>();
					trafficSources.add(trafficSource);
					highTrafficValueToTrafficSourcesMap.put(trafficValue, trafficSources);
				}
			}
			trafficSourceToFSOsMap.put(trafficSource, new ArrayList<String>());
		}
		// All high-map sources precede all low-map sources whatever their values: inf, 2Gbps,
		// 1500Mbps and 1Gbps are ordered inf, 2Gbps, 1Gbps, 1500Mbps. Equal demands keep file
		// order.
		List<String> trafficSourcesSorted = new LinkedList<String>();
		for(Double trafficValue : highTrafficValueToTrafficSourcesMap.keySet())
		{
			for(String trafficSource : highTrafficValueToTrafficSourcesMap.get(trafficValue))
			{
				trafficSourcesSorted.add(trafficSource);
			}
		}
		for(Double trafficValue : lowTrafficValueToTrafficSourcesMap.keySet())
		{
			for(String trafficSource : lowTrafficValueToTrafficSourcesMap.get(trafficValue))
			{
				trafficSourcesSorted.add(trafficSource);
			}
		}
		
		Map<String, List<String>> fSOLinks = new HashMap<String, List<String>>();
		// fso nodes
		inGraphFile.readLine();
		while(((line=inGraphFile.readLine())!=null)&&(!line.equals("")))
		{
			fSOLinks.put(line, new ArrayList<String>());
			// The traffic source is the name before the first "_fso". It must already be listed in
			// the traffic section, or get returns null and add throws.
			trafficSourceToFSOsMap.get(line.substring(0, line.indexOf("_fso"))).add(line);
		}
		// links
		inGraphFile.readLine();
		String linkCapacity = null;
		while(((line=inGraphFile.readLine())!=null)&&(!line.equals("")))
		{
			// A link line reads "<fso>To<fso> <capacity>" and is split at the first "To" and the
			// first space. Each line adds only one direction.
			fSOLinks.get(line.substring(0, line.indexOf("To"))).
				     add(line.substring(line.indexOf("To")+2, line.indexOf(' ')));
			if(linkCapacity==null)
			{
				// The first link's capacity is kept and later written for every link.
				linkCapacity = line.substring(line.indexOf(' ')+1);
			}
		}
		// sink
		inGraphFile.readLine();
		Set<String> gateways = new HashSet<String>();
		while((line=inGraphFile.readLine())!=null)
		{
			// Gateway lines are compared with traffic source names in the search, not with FSO
			// names.
			gateways.add(line);
		}
		inGraphFile.close();
		
		// shortest paths from each traffic source to a gateway, fixing the links used on the way
		int numberOfIterations = 2;
		for(int i=0;i<numberOfIterations;i++)
		{
			// Sources go highest demand first, so they claim FSO pairings before lower-demand
			// sources see the links.
			for(String trafficSource : trafficSourcesSorted)
			{
				PriorityQueue<TrafficSourceAndLinksConf> priorityQueue = new PriorityQueue<TrafficSourceAndLinksConf>();
				HashMap<String, Integer> trafficSourceToWeightMap = new HashMap<String, Integer>();
				HashSet<String> trafficSourcesSeen = new HashSet<String>();
				trafficSourcesSeen.add(trafficSource);
				trafficSourceToWeightMap.put(trafficSource, 0);
				// Each queue entry carries the configuration produced by the pairings along its
				// own path, so branches never share changes.
				priorityQueue.add(new TrafficSourceAndLinksConf(trafficSource, fSOLinks, 0));
				while(!priorityQueue.isEmpty())
				{
					TrafficSourceAndLinksConf trafficSourceAndLinksConf = priorityQueue.poll();
					String trafficSource_ = trafficSourceAndLinksConf.getTrafficSource();
					trafficSourcesSeen.add(trafficSource_);
					Map<String, List<String>> fSOLinks_ = trafficSourceAndLinksConf.getLinksConf();
					// The first gateway polled ends the search, and its configuration replaces
					// fSOLinks. If no gateway is reached, the queue empties and fSOLinks stays as
					// it was. A source that is itself a gateway stops at once.
					if(gateways.contains(trafficSource_))
					{
						fSOLinks = fSOLinks_;
						break;
					}
					int weight_ = trafficSourceAndLinksConf.getWeight();
					for(String fSONode : trafficSourceToFSOsMap.get(trafficSource_))
					{
						for(String adjacentFSONode : fSOLinks_.get(fSONode))
						{
							String adjacentTrafficSource = adjacentFSONode.substring(0, adjacentFSONode.indexOf("_fso"));
							// The start and already polled sources are not revisited.
							if(trafficSourcesSeen.contains(adjacentTrafficSource))
							{
								continue;
							}
							int weightOfEdge;
							// An FSO node with one or zero remaining links makes the step cost
							// Integer.MAX_VALUE, meant as infinite: a sum that reaches it stays there.
							if(fSOLinks_.get(fSONode).size()<=1)
							{
								weightOfEdge = Integer.MAX_VALUE;
							}
							else
							{
								weightOfEdge = 1;
							}
							// Widening to long stops the sum from wrapping: 5 plus
							// Integer.MAX_VALUE is capped at Integer.MAX_VALUE instead of turning
							// negative.
							int weightOfPath = (int)Math.min((long)weight_+weightOfEdge, Integer.MAX_VALUE);
							if(!trafficSourceToWeightMap.containsKey(adjacentTrafficSource))
							{
								trafficSourceToWeightMap.put(adjacentTrafficSource, weightOfPath);
								// Stepping from fSONode to adjacentFSONode pairs the two
								// exclusively in the new entry's configuration.
								priorityQueue.add(new TrafficSourceAndLinksConf(
										adjacentTrafficSource, 
										removeLinks(fSOLinks_, fSONode, adjacentFSONode),
										weightOfPath));
							}
							else
							{
								int currentWeight = trafficSourceToWeightMap.get(adjacentTrafficSource);
								// Only a strictly lower weight replaces the entry, so on ties the
								// configuration found first is kept.
								if(weightOfPath<currentWeight)
								{
									currentWeight = weightOfPath;		
									trafficSourceToWeightMap.put(adjacentTrafficSource, currentWeight);
									// PriorityQueue has no decrease-key, so the entry is removed and added again
									priorityQueue.remove(new TrafficSourceAndLinksConf(adjacentTrafficSource, null, 0));
									priorityQueue.add(new TrafficSourceAndLinksConf(
											adjacentTrafficSource, 
											removeLinks(fSOLinks_, fSONode, adjacentFSONode),
											currentWeight));
								}
							}
						}
					}
				}
			}
		}
		// remove links to get shortest path tree
		for(String trafficSource : trafficSourcesSorted)
		{
			// Processing from highest to lowest demand, each FSO node with several links is paired
			// with a single neighbour, which leaves every FSO node with at most one link.
			for(String fSONode : trafficSourceToFSOsMap.get(trafficSource))
			{
				if(fSOLinks.containsKey(fSONode))
				{
					List<String> fSONode_s = fSOLinks.get(fSONode);
					if(fSONode_s.size()>1)
					{
						// The neighbour kept is the one whose traffic source ranks lowest. Given
						// links to an "inf" source and a "0Mbps" source, the "0Mbps" one stays.
						fSOLinks = removeLinks(fSOLinks, fSONode, getSmallestTrafficSourceFSO(fSONode_s, trafficSourcesSorted));
					}
				}
			}
		}
		
		return new Graph(trafficSourcesSorted, trafficSourceToTrafficValueStringMap, fSOLinks, gateways, linkCapacity);
	}
	
	static File getFileOfGraphWithEdgesChosenHeuristicDynamicOffline(Graph graph)
			throws IOException, InterruptedException
	{
		List<String> trafficSourcesSorted 						  = graph.trafficSourcesSorted;
		Map<String, String> trafficSourceToTrafficValueStringMap  = graph.trafficSourceToTrafficValueStringMap;
		Map<String, List<String>> fSOLinks                        = graph.fSOLinks;
		Set<String> gateways     								  = graph.gateways;
		String linkCapacity										  = graph.linkCapacity;
		// The output name is fixed, so each call overwrites the previous file.
		File graphWithEdgesChosenByHeuristicDynamicOffline = new File("graphEdgesChosenByHeuristicDynamicOffline12Oct2014.txt");
		while(true)
		{
			PrintWriter wr;
			try {
				wr = new PrintWriter(graphWithEdgesChosenByHeuristicDynamicOffline);
			} catch(FileNotFoundException e) {
				System.out.println("EXCEPTION");
				continue;
			}
			wr.print("nodes:\n");
			wr.print("s\n");
			// Write trafficSourcesSorted: 
			for(String node : trafficSourcesSorted)
			{
				wr.print(node+"\n");
			}
			wr.print("t\n\n");
			wr.print("edges:\n");
			// Each source's demand string becomes the capacity of its edge from s.
			for(String trafficSource : trafficSourceToTrafficValueStringMap.keySet())
			{
				wr.print("sTo"+trafficSource+" "+trafficSourceToTrafficValueStringMap.get(trafficSource)+"\n");
			}
			for(String fSONode1 : fSOLinks.keySet())
			{
				for(String fSONode2 : fSOLinks.get(fSONode1))
				{
					// FSO links are written between their traffic sources. A pair made by
					// removeLinks appears twice: A_fso1 with B_fso2 gives "AToB" and "BToA", each
					// with the first link's capacity.
					wr.print(fSONode1.substring(0, fSONode1.indexOf("_fso"))
            		+"To"+fSONode2.substring(0, fSONode2.indexOf("_fso"))+" "+linkCapacity+"\n");
				}
			}
			for(String gateway : gateways)
			{
				// Each gateway gets an unlimited edge to the sink t.
				wr.print(gateway+"Tot"+" inf\n");
			}
			wr.print("\n");
			wr.print("sources:\n");
			wr.print("s\n\n");
			wr.print("sinks:\n");
			wr.print("t\n");
			wr.close();
			break;
		}
		return graphWithEdgesChosenByHeuristicDynamicOffline;
	}
	public static void main(String[] args) throws IOException, InterruptedException
	{
		// Argument: a graph file whose traffic node lines carry demands, as dynamicGraph_1.txt.
		File graphFile = new File(args[0]);
		System.out.println(getFileOfGraphWithEdgesChosenHeuristicDynamicOffline(
				getGraphWithEdgesChosenHeuristicDynamicOffline12Oct2014(graphFile)).getPath());
	}
}
