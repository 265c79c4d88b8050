/*
 * Runs AvgFlowForPatterns.main on the example graph, with the written averages going to a
 * temporary file, and checks both numbers.
 */
package project_1;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AvgFlowForPatternsTest {
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	@Test
	public void everyNodePickedGivesUpperBoundOfAllFSONodesAndFlowThroughTheGatewayLinks() throws Exception
	{
		File output = folder.newFile("averages.txt");
		AvgFlowForPatterns.main(new String[] {"examples/graph.txt", output.getPath(), "100", "2"});
		// 9 FSO nodes of 1Gbps; the chosen links reach gateway G through A_fso1 and B_fso1 only
		String[] averages = Files.readString(output.toPath()).trim().split(",\t");
		// The file holds the two averages separated by a comma and a tab, upper bound first,
		// maximum flow second.
		assertEquals(9000, Double.parseDouble(averages[0]), 1e-6);
		assertEquals(2000, Double.parseDouble(averages[1]), 1e-6);
	}
}
