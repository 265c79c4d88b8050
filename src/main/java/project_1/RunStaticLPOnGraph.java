package project_1;

import gurobi.GRB;
import gurobi.GRBEnv;
import gurobi.GRBException;
import gurobi.GRBLinExpr;
import gurobi.GRBModel;
import gurobi.GRBVar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RunStaticLPOnGraph {
	
	/**
	 * Maximum flow from the sources to the sinks of a graph file in the form that
	 * ChooseEdges.getFileOfGraphWithEdgesChosenHeuristicDynamicOffline writes; returns each
	 * edge's flow in Mbps under its name.
	 */
	static Map<String, Double> staticLPOnGraph18Feb2015(File graphFile, GRBEnv env)
			throws IOException, GRBException
	{
		BufferedReader inGraphFile = new BufferedReader(new FileReader(graphFile));
		Map<String, Double> edgeToCapacityMap = new HashMap<String, Double>();
		Set<String> sources = new HashSet<String>();
		Set<String> sinks = new HashSet<String>();
		String section = "";
		String line;
		while((line=inGraphFile.readLine())!=null)
		{
			if(line.equals("")||section.equals(""))
			{
				// a blank line ends a section, the line after it names the next one
				section = line;
			}
			else if(section.equals("edges:"))
			{
				// Two edge lines of one name (two FSO links between one pair) add their capacities.
				String edge = line.substring(0, line.indexOf(' '));
				// An edge line is "name capacity", split at the first space.
				double capacity = OnlineTrafficEngineering.valueInMbpsOfTrafficString(line.substring(line.indexOf(' ')+1));
				if(edgeToCapacityMap.containsKey(edge))
				{
					capacity += edgeToCapacityMap.get(edge);
				}
				edgeToCapacityMap.put(edge, capacity);
			}
			else if(section.equals("sources:"))
			{
				sources.add(line);
			}
			else if(section.equals("sinks:"))
			{
				sinks.add(line);
			}
		}
		inGraphFile.close();
		
		GRBModel model = new GRBModel(env);
		Map<String, GRBVar> edgeToFlowVariableMap = new HashMap<String, GRBVar>();
		Map<String, GRBLinExpr> nodeToFlowInMinusOutMap = new HashMap<String, GRBLinExpr>();
		GRBLinExpr flowOutOfSources = new GRBLinExpr();
		for(String edge : edgeToCapacityMap.keySet())
		{
			// An "inf" capacity is above GRB.INFINITY, so the flow has no upper bound.
			GRBVar flow = model.addVar(0, edgeToCapacityMap.get(edge), 0, GRB.CONTINUOUS, edge);
			edgeToFlowVariableMap.put(edge, flow);
			// Edge names are two node names joined by "To": "BTot" gives B and t; a name without
			// "To" gives one part and throws here.
			String[] nodes = edge.split("To");
			for(int end=0;end<2;end++)
			{
				if(!nodeToFlowInMinusOutMap.containsKey(nodes[end]))
				{
					nodeToFlowInMinusOutMap.put(nodes[end], new GRBLinExpr());
				}
				// The edge takes flow out of its first node and into its second.
				nodeToFlowInMinusOutMap.get(nodes[end]).addTerm(end==0 ? -1 : 1, flow);
			}
			// Only flow out of a source counts; flow back into a source is not subtracted.
			if(sources.contains(nodes[0]))
			{
				flowOutOfSources.addTerm(1, flow);
			}
		}
		for(String node : nodeToFlowInMinusOutMap.keySet())
		{
			// Sources and sinks have no conservation constraint; every other node passes on all it
			// takes in.
			if(!sources.contains(node)&&!sinks.contains(node))
			{
				model.addConstr(nodeToFlowInMinusOutMap.get(node), GRB.EQUAL, 0, node);
			}
		}
		model.setObjective(flowOutOfSources, GRB.MAXIMIZE);
		// An unbounded source-to-sink path leaves no optimum; reading X below then throws
		// GRBException.
		model.optimize();
		
		Map<String, Double> edgeToFlowMap = new HashMap<String, Double>();
		for(String edge : edgeToFlowVariableMap.keySet())
		{
			edgeToFlowMap.put(edge, edgeToFlowVariableMap.get(edge).get(GRB.DoubleAttr.X));
		}
		model.dispose();
		return edgeToFlowMap;
	}
}
