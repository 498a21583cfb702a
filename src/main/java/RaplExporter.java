/*
 * Builds a JavaScript-style attributes.set statement whose latency field for the given function
 * name holds either a negative status code or a measured energy value. Input files in the working
 * directory are checked in a fixed order. Only when all six exist is info.dat parsed, summing each
 * energy-pkg and optional energy-ram reading in Joules. The sum is kept only when the reported
 * return value is 10.
 */
import java.io.File;
import java.io.FileNotFoundException;
import java.util.NoSuchElementException;
import java.util.Scanner;

public class RaplExporter {
	
	public static String RaplExporterToString(String functionName) {
		File localFunction  = new File("function.ll");
		File trueFunction   = new File("main_wtiming.s");
		File optimFunction  = new File("function.optim.ll");
		File optimS  		= new File("function.optim.s");
		File applicationExe = new File("application");
		File infoExport     = new File("info.dat");
		
		int returnValue = 0;
		// The first failed check sets the code: -1 when both of the first two files are absent,
		// then -2 through -7 in order.
		if(!trueFunction.isFile() && !localFunction.isFile()) {returnValue = -1;}
		else if(!trueFunction.isFile()) {returnValue = -2;}
		else if(!localFunction.isFile()) {returnValue = -3;}
		else if(!optimFunction.isFile()) {returnValue = -4;}
		else if(!optimS.isFile()) {returnValue = -5;}
		else if(!applicationExe.isFile()) {returnValue = -6;}
		else if(!infoExport.isFile()) {returnValue = -7;}
		else {
			Scanner info = null;
			double RAPL  = 0;
			try {
				// The "\\z" delimiter reads the whole file as a single token.
				String extract = ((info = new Scanner(infoExport)).useDelimiter("\\z").next());
				
				// sum package and RAM energy (in Joules) over every reported package
				int index = 0;
				// index ends each pass on the colon of the last value read, so the next search for
				// Package starts past the readings already summed.
				while(extract.indexOf("Package", index) != -1) {
					index = extract.indexOf(":", extract.indexOf("energy-pkg Energy Consumed:", index));
					RAPL += Double.parseDouble(extract.substring(index + 1, extract.indexOf("Joules", index)).replaceAll(" ", ""));
					// a machine without memory energy reporting has no energy-ram line
					if(extract.indexOf("energy-ram Energy Consumed:", index) == -1) {continue;}
					index = extract.indexOf(":", extract.indexOf("energy-ram Energy Consumed:", index));
					RAPL += Double.parseDouble(extract.substring(index + 1, extract.indexOf("Joules", index)).replaceAll(" ", ""));
				}
				
				index = extract.indexOf(":", extract.indexOf("return:"));
				if (Integer.parseInt(extract.substring(index + 1, extract.indexOf("\n", index)).replaceAll(" ", "")) == 10) {
					// Energy is scaled to thousandths of a Joule and truncated; for example, 1.5 J
					// package plus 0.25 J RAM gives 1750.
					returnValue = (int) (RAPL*1000);
				} else {
					returnValue = 0;
				}
				
			} catch (NoSuchElementException e) {
				// An empty info.dat makes next() throw here, giving -8.
				returnValue = -8;
			} catch (FileNotFoundException e) {
				
			} finally {
				if (info != null) info.close();
			}
			
		}
		// The function name is placed between single quotes exactly as given, with no escaping.
		return "attributes.set({function:{'" + functionName + "':{"
					+ "latency: " + returnValue + ","
				 + "}}});";
	}
	
}
