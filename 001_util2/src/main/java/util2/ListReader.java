/*
 * Reads the lines of a text file into an in-memory list, stopping at end of file or the first
 * empty line, and closes the file when read finishes.
 */
package util2;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListReader{

	private List<String> fList = new ArrayList<String>();
	
	public List<String> list(){
		return fList;
	}
	
	private BufferedReader fFileBuffer;
	
	public ListReader(String aFile) throws IOException{
		initialize(aFile);
	}

	public String next() throws IOException{
		return fileBuffer().readLine();
	}

	public void initialize(String aFile) throws IOException{
		fileBuffer(new BufferedReader(new FileReader(aFile)));
	}

	public BufferedReader fileBuffer() {
		return fFileBuffer;
	}

	public void fileBuffer(BufferedReader b) {
		this.fFileBuffer = b;
	}

	public void close() throws IOException{
		fileBuffer().close();
	}
	
	public void read() throws IOException{
		try {
			String next = next();
			// Lines after the first empty line are never read; since close runs in finally, a
			// second read call fails on the closed reader.
			while((next != null) && (next.length() != 0)){
				list().add(next);
				next = next();
			}
		} finally {
			close();
		}
	}
	
}
