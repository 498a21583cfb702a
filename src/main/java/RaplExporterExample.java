/**
 * Prints RaplExporter's output for the function name in the first argument, which must be present.
 */
public class RaplExporterExample {
	
	public static void main(String[] args) {
		System.out.println(RaplExporter.RaplExporterToString(args[0]));
	}
	
}
