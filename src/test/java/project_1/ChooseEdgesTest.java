package project_1;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class ChooseEdgesTest {
	
	@Test
	public void mainWritesTheChosenLinksOfTheDemandsExample() throws Exception
	{
		ChooseEdges.main(new String[] {"examples/demands.txt"});
		List<String> lines = Files.readAllLines(new File("graphEdgesChosenByHeuristicDynamicOffline12Oct2014.txt").toPath());
		Set<String> edges = new HashSet<String>(lines.subList(lines.indexOf("edges:")+1, lines.indexOf("sources:")-1));
		// A_fso1 and B_fso1 take G's two FSO nodes, C_fso2 takes B_fso2 and D_fso2 is left without a link
		assertEquals(Set.of("sToA 100Mbps", "sToB 500Mbps", "sToC 1Gbps", "sToD 2Gbps",
				"AToG 1Gbps", "BToG 1Gbps", "AToC 1Gbps", "CToA 1Gbps", "AToD 1Gbps", "DToA 1Gbps",
				"BToC 1Gbps", "CToB 1Gbps", "GTot inf"), edges);
	}
}
