/*
 * Checks with JUnit how RaplExporter turns six working-directory files into an attributes.set
 * latency string for function 'f'. Each test starts with all six files present and empty, then
 * writes info.dat or deletes files and compares the returned string.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;

public class RaplExporterTest {
	
	static final String[] FILES = {"function.ll", "main_wtiming.s", "function.optim.ll", "function.optim.s", "application", "info.dat"};
	static final String BLOCK = "Package 0\nenergy-pkg Energy Consumed: 1.5 Joules\nenergy-ram Energy Consumed: 0.25 Joules\n";
	
	@Before
	public void writeFiles() throws Exception {
		// Rewriting every file empty undoes deletions and writes from earlier cases.
		for (String name : FILES) Files.write(new File(name).toPath(), new byte[0]);
	}
	
	static String latency(String info) throws Exception {
		Files.write(new File("info.dat").toPath(), info.getBytes("UTF-8"));
		return RaplExporter.RaplExporterToString("f");
	}
	
	@Test
	public void sumsEnergyOfEveryPackageInMillijoules() throws Exception {
		String second = BLOCK.replace("1.5", "2.0009");
		// 4000 is 1.5 + 0.25 + 2.0009 + 0.25 = 4.0009 joules, expected as whole millijoules.
		assertEquals("attributes.set({function:{'f':{latency: 4000,}}});", latency(BLOCK + second + "return: 10\n"));
		String noRam = "Package 0\nenergy-pkg Energy Consumed: 1.5 Joules\n";
		assertEquals("attributes.set({function:{'f':{latency: 1500,}}});", latency(noRam + "return: 10\n"));
	}
	
	@Test
	public void errorCodes() throws Exception {
		assertEquals("attributes.set({function:{'f':{latency: 0,}}});", latency(BLOCK + "return: 3\n"));
		assertEquals("attributes.set({function:{'f':{latency: -8,}}});", latency(""));
		// Codes pair with FILES by index: missing function.ll expects -3, missing info.dat -7.
		int[] codes = {-3, -2, -4, -5, -6, -7};
		for (int i = 0; i < FILES.length; i++) {
			writeFiles();
			new File(FILES[i]).delete();
			assertEquals("attributes.set({function:{'f':{latency: " + codes[i] + ",}}});", RaplExporter.RaplExporterToString("f"));
		}
		// With both of the first two files missing, the expected code is -1, not either
		// single-file code.
		writeFiles();
		new File(FILES[0]).delete();
		new File(FILES[1]).delete();
		assertEquals("attributes.set({function:{'f':{latency: -1,}}});", RaplExporter.RaplExporterToString("f"));
	}
	
}
