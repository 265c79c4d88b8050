/*
 * Builds small graphs from source s to sink t through A and B in temporary files and checks the
 * per-edge flows that RunStaticLPOnGraph returns, including the GRBException when the flow is
 * unbounded.
 */
package project_1;

import static org.junit.Assert.assertEquals;

import gurobi.GRBEnv;
import gurobi.GRBException;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RunStaticLPOnGraphTest {
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	private File graphFile(String edges) throws Exception
	{
		File graphFile = folder.newFile();
		// The edges argument must end in a newline so that a blank line closes the edges section
		// before "sources:".
		Files.writeString(graphFile.toPath(), "nodes:\ns\nA\nB\nt\n\nedges:\n"+edges+"\nsources:\ns\n\nsinks:\nt\n");
		return graphFile;
	}
	
	@Test
	public void maximumFlowAddsRepeatedEdgesAndKeepsZeroCapacityEdgesEmpty() throws Exception
	{
		Map<String, Double> edgeToFlowMap = RunStaticLPOnGraph.staticLPOnGraph18Feb2015(graphFile(
				"sToA inf\nsToB 0Mbps\nAToB 1Gbps\nAToB 500Mbps\nBTot 2Gbps\n"), new GRBEnv());
		// The two AToB lines become one variable of capacity 1000+500=1500, leaving four edges.
		// With sToA unbounded and BTot at 2000, AToB caps the flow at 1500, and sToB, capped at 0,
		// carries nothing.
		assertEquals(4, edgeToFlowMap.size());
		assertEquals(1500, edgeToFlowMap.get("sToA"), 1e-6);
		assertEquals(0, edgeToFlowMap.get("sToB"), 1e-6);
		assertEquals(1500, edgeToFlowMap.get("AToB"), 1e-6);
		assertEquals(1500, edgeToFlowMap.get("BTot"), 1e-6);
	}
	
	@Test(expected = GRBException.class)
	public void unboundedFlowEndsInGRBException() throws Exception
	{
		// "inf" parses to infinity, so both edges are unbounded, the maximum has no optimum and
		// reading a flow throws.
		RunStaticLPOnGraph.staticLPOnGraph18Feb2015(graphFile("sToA inf\nATot inf\n"), new GRBEnv());
	}
}
