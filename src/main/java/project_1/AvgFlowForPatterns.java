/*
 * Estimates, over several random demand patterns, how much flow the FSO network can carry from a
 * random share of traffic nodes, compared with a simple capacity bound. Each pattern re-reads the
 * input graph, picks the share of nodes, and sums their FSO capacity as the bound. It then
 * rewrites the graph into dynamicGraph_1.txt with unlimited demand on the picked nodes and zero on
 * the rest, and passes that file through ChooseEdges and the static LP. The flow leaving s toward
 * the picked nodes is that pattern's result. Both numbers are kept as running means, which main
 * prints and writes to the output file.
 */
package project_1;

import gurobi.GRBEnv;
import gurobi.GRBException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class AvgFlowForPatterns {
	
	/**
	 * Removes each picked node from the caller's list as it is drawn, so no node is drawn twice.
	 * The count is truncated: 10 nodes at 35% gives 3.5, so 3 nodes.
	 */
	static Set<String> getSubsetOfRandomTrafficNodes(List<String> trafficNodes, 
			                                         int percentageOfNodesInSubset)
	{
		Set<String> subsetOfRandomTrafficNodes = new HashSet<String>();
		int numberOfNodesInSubset = (int)(trafficNodes.size()*(percentageOfNodesInSubset/100.0));
		Random random = new Random();
		for(int i=0;i<numberOfNodesInSubset;i++)
		{
			// Each draw uses the current, shrinking size, so the index stays in range.
			subsetOfRandomTrafficNodes.add(trafficNodes.remove(random.nextInt(trafficNodes.size())));
		}
		return subsetOfRandomTrafficNodes;
	}
	
	static ReturnValuesForPatterns getAvgFlowForPatterns(
			File dynamicGraph, int percentageOfNodesForPattern, int numberOfPatterns)
					throws IOException, GRBException, InterruptedException
	{
		double avgMaxFlow = 0;
		double avgUpperBound = 0;
		// Every pattern reads the file afresh because the random draw below consumes the node
		// list.
		for(int i=0;i<numberOfPatterns;i++)
		{
			BufferedReader inDynamicGraph = new BufferedReader(new FileReader(dynamicGraph));
			List<String> trafficNodes = new ArrayList<String>();
			Map<String, List<String>> trafficNodeToFSONodesMap = new HashMap<String, List<String>>();
			String line;
			// nodes
			inDynamicGraph.readLine();
			// traffic nodes
			while(((line=inDynamicGraph.readLine())!=null)&&(!line.equals("")))
			{
				String trafficNode = line;
				trafficNodes.add(trafficNode);
				trafficNodeToFSONodesMap.put(trafficNode, new ArrayList<String>());
			}
			// fso nodes
			inDynamicGraph.readLine();
			while(((line=inDynamicGraph.readLine())!=null)&&(!line.equals("")))
			{
				String fSONode = line;
				// An FSO node's traffic node is its name before the last underscore. A prefix that
				// is not a listed traffic node makes get return null, and add then throws.
				trafficNodeToFSONodesMap.get(fSONode.substring(0, fSONode.lastIndexOf('_'))).add(fSONode);
			}
			// edges header, then the first edge gives the link capacity
			inDynamicGraph.readLine();
			line = inDynamicGraph.readLine();
			// Only the first edge line is read, and its capacity is applied to every FSO node in
			// the bound below.
			String linkCapacity = line.substring(line.indexOf(' ')+1);
			inDynamicGraph.close();
			double linkCapacityValue = OnlineTrafficEngineering.valueInMbpsOfTrafficString(linkCapacity);
			
			Set<String> subsetOfRandomTrafficNodes = getSubsetOfRandomTrafficNodes(trafficNodes, percentageOfNodesForPattern);
			
			// Get upper bound
			double upperBound = 0;
			for(String trafficNode : trafficNodeToFSONodesMap.keySet())
			{
				if(subsetOfRandomTrafficNodes.contains(trafficNode))
				{
					// The bound lets each FSO node of a picked node carry one full link: 2 FSO
					// nodes at a capacity of 1000 add 2000.
					upperBound += trafficNodeToFSONodesMap.get(trafficNode).size()*linkCapacityValue;
				}
			}
			// Running mean: after pattern i it equals the mean of the first i+1 bounds, so bounds
			// 4 then 6 give 4, then (4*1+6)/2 = 5.
			avgUpperBound = (avgUpperBound*i+upperBound)/(i+1);
			// upper bound calculated
			
			// Write dynamicGraph_1
			
			File dynamicGraph_1 = new File("dynamicGraph_1.txt");

			PrintWriter wrDynamicGraph_1;
			// Retries until the file can be opened, with no limit on attempts.
			while(true)
			{
				try {
					wrDynamicGraph_1 = new PrintWriter(dynamicGraph_1);
					break;
				} catch(FileNotFoundException e) {
					System.out.println("FILE NOT FOUND EXCEPTION");
					continue;
				}
			}
			inDynamicGraph = new BufferedReader(new FileReader(dynamicGraph));
			// The header line is copied unchanged. The blank line ending the traffic section is
			// written before the loop stops, and everything after it is copied verbatim.
			wrDynamicGraph_1.print(inDynamicGraph.readLine()+"\n");
			// traffic nodes
			while((line=inDynamicGraph.readLine())!=null)
			{
				if(line.equals(""))
				{
					wrDynamicGraph_1.print(line+"\n");
					break;
				}
				String trafficNode = line;
				// Picked nodes get "inf" and the rest "0Mbps", which ChooseEdges ranks first and
				// last in its demand order.
				if(subsetOfRandomTrafficNodes.contains(trafficNode))
				{
					wrDynamicGraph_1.print(trafficNode+" inf\n");
				}
				else
				{
					wrDynamicGraph_1.print(trafficNode+" 0Mbps\n");
				}
			}
			while((line=inDynamicGraph.readLine())!=null)
			{
				wrDynamicGraph_1.print(line+"\n");
			}
			
			inDynamicGraph.close();
			wrDynamicGraph_1.close();
			
			// New dynamicGraph created
			
			// Run static algorithm for dynamicGraph
			
			GRBEnv env = new GRBEnv();
			Map<String, Double> edgeToFlowMap = 
					RunStaticLPOnGraph.staticLPOnGraph18Feb2015(ChooseEdges.getFileOfGraphWithEdgesChosenHeuristicDynamicOffline
							                          (ChooseEdges.getGraphWithEdgesChosenHeuristicDynamicOffline12Oct2014
							        		                      (dynamicGraph_1)), env);
			
			// Max flow for pattern dynamicGraph_1
			double maxFlow = 0;
			
			// LP edge keys have the form "<from>To<to>". Only edges out of s into a picked node
			// count toward the pattern's flow.
			for(String edge : edgeToFlowMap.keySet())
			{
				String[] nodes = edge.split("To");
				if((nodes[0].equals("s"))&&(subsetOfRandomTrafficNodes.contains(nodes[1])))
				{
					maxFlow += edgeToFlowMap.get(edge);
				}
			}
			
			// Same running mean as the bound, applied to the pattern's flow.
			avgMaxFlow = (avgMaxFlow*i + maxFlow)/(i+1);
		}
		return new ReturnValuesForPatterns(avgUpperBound, avgMaxFlow);
	}
	
	public static void main(String[] args) throws IOException, GRBException, InterruptedException
	{
		// Arguments: input graph file, output file, percentage of traffic nodes per pattern,
		// number of patterns.
		String inputFileName = args[0];
		String outputFileName = args[1];
		int percentageOfNodesForPattern = Integer.parseInt(args[2]);
		int numberOfPatterns = Integer.parseInt(args[3]);
		File dynamicGraph = new File(inputFileName);
		ReturnValuesForPatterns returnValuesForPatterns =
				getAvgFlowForPatterns(dynamicGraph, percentageOfNodesForPattern, numberOfPatterns);
		System.out.println("Average Upper Bound\tAverage Max Flow");
		System.out.println(returnValuesForPatterns.avgUpperBound+"\t"+returnValuesForPatterns.avgMaxFlow);
		
		
	    String filestring = returnValuesForPatterns.avgUpperBound + ",\t" + returnValuesForPatterns.avgMaxFlow;
		 // The output file is overwritten with one line, the bound, a comma and tab, then the
		 // flow.
		 try(PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(outputFileName, false)))) {
		    out.println(filestring);
		    out.close();
		}catch (IOException e) {
		    System.out.println("Failed to write in the output to file!");
		}
	}

}
