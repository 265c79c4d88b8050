/*
 * Checks which FSO links ChooseEdges chooses. One test runs main on the demands example and reads
 * back the graph file it writes. Two tests write small graphs, whose only sink is G, to temporary
 * files and inspect the chosen links directly.
 */
package project_1;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChooseEdgesTest {
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	/** The FSO links that ChooseEdges chooses for a graph with demands and gateway G. */
	private Map<String, List<String>> chosenLinks(String nodes, String fSONodes, String edges) throws Exception
	{
		File graphFile = folder.newFile();
		// Each argument ends in a newline, so the newline added after it leaves a blank line that
		// closes the section.
		Files.writeString(graphFile.toPath(), "nodes:\n"+nodes+"\nfso nodes:\n"+fSONodes+"\nedges:\n"+edges+"\nsinks:\nG\n");
		return ChooseEdges.getGraphWithEdgesChosenHeuristicDynamicOffline12Oct2014(graphFile).fSOLinks;
	}
	
	@Test
	public void mainWritesTheChosenLinksOfTheDemandsExample() throws Exception
	{
		ChooseEdges.main(new String[] {"examples/demands.txt"});
		// Main writes this fixed file name in the working directory, not next to its input.
		List<String> lines = Files.readAllLines(new File("graphEdgesChosenByHeuristicDynamicOffline12Oct2014.txt").toPath());
		// Keeps the edge lines only: from after "edges:" up to the blank line just before
		// "sources:".
		Set<String> edges = new HashSet<String>(lines.subList(lines.indexOf("edges:")+1, lines.indexOf("sources:")-1));
		// A_fso1 and B_fso1 take G's two FSO nodes, C_fso2 takes B_fso2 and D_fso2 is left without a link
		assertEquals(Set.of("sToA 100Mbps", "sToB 500Mbps", "sToC 1Gbps", "sToD 2Gbps",
				"AToG 1Gbps", "BToG 1Gbps", "AToC 1Gbps", "CToA 1Gbps", "AToD 1Gbps", "DToA 1Gbps",
				"BToC 1Gbps", "CToB 1Gbps", "GTot inf"), edges);
	}
	
	@Test
	public void eachFSONodeLeftWithSeveralLinksKeepsTheSmallestSource() throws Exception
	{
		Map<String, List<String>> fSOLinks = chosenLinks(
				"G 0Mbps\nX 1000Mbps\nY 500Mbps\nZ 100Mbps\nW 50Mbps\n",
				"G_fso1\nX_fso1\nY_fso1\nY_fso2\nZ_fso1\nZ_fso2\nW_fso1\n",
				"X_fso1ToY_fso1 1Gbps\nY_fso1ToX_fso1 1Gbps\nX_fso1ToZ_fso1 1Gbps\nZ_fso1ToX_fso1 1Gbps\n"
				+"W_fso1ToY_fso2 1Gbps\nY_fso2ToW_fso1 1Gbps\nW_fso1ToZ_fso2 1Gbps\nZ_fso2ToW_fso1 1Gbps\n");
		// X_fso1 could link to Y_fso1 (500Mbps demand) or Z_fso1 (100Mbps); the link to Z, the
		// smaller source, is kept.
		assertEquals(List.of("Z_fso1"), fSOLinks.get("X_fso1"));
		assertEquals(List.of("Z_fso2"), fSOLinks.get("W_fso1"));
		assertEquals(List.of("W_fso1"), fSOLinks.get("Z_fso2"));
		// W_fso1 likewise keeps Z_fso2, so Y_fso2 ends with an empty list rather than no entry.
		assertEquals(List.of(), fSOLinks.get("Y_fso2"));
	}
	
	@Test
	public void pathThroughAnFSONodeWithOneLinkCostsMoreThanAPathOfTwoSteps() throws Exception
	{
		Map<String, List<String>> fSOLinks = chosenLinks(
				"S 1Gbps\nP 0Mbps\nQ 0Mbps\nR 0Mbps\nG 0Mbps\n",
				"S_fso1\nP_fso1\nP_fso2\nQ_fso1\nQ_fso2\nR_fso1\nG_fso1\nG_fso2\n",
				"S_fso1ToP_fso1 1Gbps\nP_fso1ToS_fso1 1Gbps\nS_fso1ToQ_fso1 1Gbps\nQ_fso1ToS_fso1 1Gbps\n"
				+"P_fso2ToG_fso1 1Gbps\nG_fso1ToP_fso2 1Gbps\nP_fso2ToR_fso1 1Gbps\nR_fso1ToP_fso2 1Gbps\n"
				+"Q_fso2ToG_fso2 1Gbps\nG_fso2ToQ_fso2 1Gbps\n");
		// P and Q both reach G in two FSO links, but Q_fso2 has a single candidate link (to
		// G_fso2) while P_fso2 has two; the route through P is chosen.
		assertEquals(List.of("P_fso1"), fSOLinks.get("S_fso1"));
		assertEquals(List.of("S_fso1"), fSOLinks.get("P_fso1"));
		// Losing the route leaves Q_fso1 with an empty list.
		assertEquals(List.of(), fSOLinks.get("Q_fso1"));
	}
}
