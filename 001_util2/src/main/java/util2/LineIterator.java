/*
 * Iterates over the lines of a text file and reads one line ahead. The first hasNext call reads a
 * line into fNextLine, and each next hands that line through the block and reads the following
 * one. The block defaults to one that returns each line unchanged. The reader stays open until
 * close is called.
 */
package util2;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class LineIterator implements Iterator{

	private BufferedReader fFileBuffer;

	private boolean fFirstTime = true;
		
	public LineIterator(String aFile) throws IOException{
		initialize(aFile);
	}
	public LineIterator(String aFile, IDoEachLineBlock aBlock) throws IOException{		
		initialize(aFile);
		applyBlock(aBlock);
	}

	/**
	 * Calling this directly consumes a line outside the lookahead; called before any hasNext, it
	 * clears fFirstTime, so hasNext never primes fNextLine and reports no lines.
	 */
	public String nextLine() throws IOException{
		if(fFirstTime){
			fFirstTime = false;
		}
		return fileBuffer().readLine();
	}

	public void initialize(String aFile) throws IOException{
		fileBuffer(new BufferedReader(new FileReader(aFile)));
	}

	public interface IDoEachLineBlock{
		public Object doLine(String aLine);
	}

	private IDoEachLineBlock fBlock;

	public void applyBlock(IDoEachLineBlock aBlock){
		fBlock = aBlock;
	}
	public IDoEachLineBlock applyBlock(){
		if(fBlock == null){
			fBlock = defaultApplyBlock();
		}
		return fBlock;
	}
	public IDoEachLineBlock defaultApplyBlock(){
		IDoEachLineBlock aBlock = new IDoEachLineBlock(){
			public String doLine(String aLine){
				return aLine;
			}
		};
		return aBlock;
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

	private String fNextLine;

	/* (non-Javadoc)
	 * @see java.util.Iterator#next()
	 */
	public Object next() {

		// If reading the following line fails with IOException, the current line is not returned
		// and NoSuchElementException is thrown instead.
		if(this.hasNext()){
			String aLine = fNextLine;
			try {				
				fNextLine = nextLine();
				if(this.applyBlock() == null){
					return aLine;
				}
				return this.applyBlock().doLine(aLine);
			} catch (IOException e) {}
		}
		throw new NoSuchElementException("LineIterator");
		
	}

	
	private boolean hasLine(){
		if(fNextLine != null){
			return true;
		}else{
			return false;
		}
	}
	/* (non-Javadoc)
	 * @see java.util.Iterator#hasNext()
	 */
	public boolean hasNext() {
		// An IOException while priming makes hasNext report false.
		try {
			if(fFirstTime){
				fNextLine = nextLine();
			}
			return hasLine();
		} catch (IOException e) {}
		return false;
	}

	/* (non-Javadoc)
	 * @see java.util.Iterator#remove()
	 */
	public void remove() {
		throw new UnsupportedOperationException("LineIterator");
	}
}
