/*
 * Checks the text builders and printers: JazzStringBuilder's chained helpers, SimpleOut writing to
 * a buffer or a file, and OutputDevice. It also checks TraceBuffer holding lines until close, and
 * the small formatters Mb, Percent, Unicode, VapHashMap, ClassName and ClassShortName.
 */
package util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import util.ClassName;
import util.ClassShortName;
import util.OutputDevice;
import util.TraceBuffer;
import util.VapHashMap;

/**
 * Building, printing and showing text.
 */
public class TextAndPrintingTest {

	@Test
	public void jazzStringBuilderWritesItsPieces() {
		JazzStringBuilder b = new JazzStringBuilder("f");
		b.parens("x").space().commaSpace(1, 2, 3).space().singleQuote("q").quote("d").brace("b");
		// appendPadLeft(7, 3) gives "  7", appendPadRight(8, 2) gives "8 " and bar adds "|", which
		// makes the "  78 |" ending.
		b.appendPadLeft(7, 3).appendPadRight(8, 2).bar();
		assertEquals("f(x) 1, 2, 3 'q'\"d\"{b}  78 |", b.toString());
	}

	@Test
	public void simpleOutWritesToItsDevice() throws Exception {
		StringBuffer buffer = new StringBuffer();
		SimpleOut out = new SimpleOut();
		out.setOut(buffer);
		// print joins its arguments with no separator and ends the line; printArray uses braces,
		// while int arrays and lists print in brackets.
		out.print("a", 1);
		out.printArray(new Object[] {"x", "y"});
		out.print(new int[] {1, 2});
		out.showList(Arrays.asList(3, 4));
		out.header("T");
		String nl = System.lineSeparator();
		assertTrue(buffer.toString(), buffer.toString().startsWith("a1" + nl + "{x, y}" + nl + "[1, 2]" + nl + "[3, 4]" + nl));
		assertTrue(buffer.toString(), buffer.toString().contains("-------T-------"));
		// The printed stack trace starts at the caller, so no frame inside SimpleOut.print
		// appears.
		out.print(new IllegalStateException("thrown"));
		assertTrue(buffer.toString(), buffer.toString().contains("at util2.TextAndPrintingTest.simpleOutWritesToItsDevice"));
		assertFalse(buffer.toString(), buffer.toString().contains("at util2.SimpleOut.print"));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		OutputDevice device = new OutputDevice(new PrintStream(bytes));
		device.print("p");
		device.println("q");
		assertEquals("pq" + nl, bytes.toString());
		assertTrue(new OutputDevice().isUsingSystemOut());

		File f = File.createTempFile("simpleout", ".txt");
		SimpleOut toFile = new SimpleOut(new FileOutputStream(f));
		toFile.print("line");
		// The file is read before closeOut, so print must already have written the line out.
		assertEquals("line" + nl, new String(Files.readAllBytes(f.toPath())));
		toFile.closeOut();
	}

	@Test
	public void traceBufferHoldsLinesUntilFlushed() {
		StringBuffer buffer = new StringBuffer();
		TraceBuffer trace = new TraceBuffer(buffer);
		trace.println("one");
		trace.print(2);
		// size counts the held lines; nothing reaches the buffer until close writes each with a
		// line separator and empties the trace.
		assertEquals(2, trace.size());
		assertEquals("", buffer.toString());
		trace.close();
		String nl = System.lineSeparator();
		assertEquals("one" + nl + "2" + nl, buffer.toString());
		assertEquals("TraceBuffer(0)", trace.toString());
	}

	@Test
	public void sizesPercentsAndCodesPrint() {
		// 1572864 is 1.5 × 1024 × 1024, so Mb divides by 1024 twice.
		assertEquals("1.5 Mb", new Mb(1572864).toString());
		assertEquals("25%", new Percent(1, 4).toString());
		assertEquals(Arrays.asList("\\u0041", "\\u00E9"), Unicode.toCode("A\u00e9"));
		VapHashMap map = new VapHashMap();
		map.put("k", "v");
		assertEquals("k", map.keyAtValue("v"));
		assertEquals("util.VapHashMap{k=v}", map.toString());
		map.put("n", null);
		// keyAtValue returns null when no key maps to the value, even with a null value stored.
		assertNull(map.keyAtValue("w"));
		assertEquals("util.VapHashMap", ClassName.name(map));
		assertEquals("VapHashMap", ClassShortName.name(map));
	}
}
