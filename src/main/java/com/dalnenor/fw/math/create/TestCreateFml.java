/*
 * Generates 2000 formulas through Creater, sorts them by the pnt score of their OutSetter from
 * lowest to highest, and prints each one as a score line followed by the formula and its isOut
 * string, quoted and ended like array entries in source code. The same listing is then written to
 * a fixed file path.
 */
package com.dalnenor.fw.math.create;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * OutSetterのテスト
 *
 */
public class TestCreateFml {
	private static final int LIST_COUNT = 2000;

	public static void main( String[] args ) {
		ArrayList<FmlObj> list = new ArrayList<FmlObj>();
		Creater creater = new Creater();
		try {
			for( int i = 0 ; i < LIST_COUNT ; i++ ) {
				// Only the fml, isOut and pnt fields of each result are kept.
				OutSetter setter = creater.Create(100, 1000);
				list.add(new FmlObj(setter.fml, setter.isOut, setter.pnt));
			}
			// FmlComparator orders by pnt ascending; Collections.sort is stable, so equal scores
			// keep their generation order.
			Collections.sort(list, new FmlComparator());
			System.out.println("@@@@@@@@@@@@@@@@@@@@");
			for( int i = 0 ; i < LIST_COUNT ; i++ ) {
				FmlObj obj = list.get(i);
				System.out.println("@@@@@ pnt=" + obj.pnt);
				// The number printed after "no." is the position after sorting, not the order of
				// generation.
				System.out.println("            \"" + obj.fml + "\",");
				System.out.println("            \"" + obj.isOut + "\"}; // no." + i);
			}
			
			//ファイルに出力
			File file = new File( "C:\\Data\\workspace\\out.txt" );
			// Any exception, including a failure to open the file, goes to the catch below, which
			// only prints the stack trace.
			PrintWriter pw = new PrintWriter( new BufferedWriter( new FileWriter( file )));
			for( int i = 0 ; i < LIST_COUNT ; i++ ) {
				FmlObj obj = list.get(i);
				pw.println("@@@@@ pnt=" + obj.pnt);
				pw.println("            \"" + obj.fml + "\",");
				pw.println("            \"" + obj.isOut + "\"}; // no." + i);
			}
			pw.close();
			
		}
		catch( Exception e ) {
			e.printStackTrace();
		}
	}

	public static class FmlObj {
		public final String fml;
		public final String isOut;
		public final int pnt;
		
		public FmlObj(String fml, String isOut, int pnt) {
			this.fml = fml;
			this.isOut = isOut;
			this.pnt = pnt;
		}
	}

	public static class FmlComparator implements Comparator<FmlObj> {
		@Override
		public int compare(FmlObj o1, FmlObj o2) {
			return Integer.compare(o1.pnt, o2.pnt);
		}
	}

}
