/*
 * Prints the ExceptionFormatter block for a RuntimeException that wraps an out-of-bounds index
 * error, so the output shows a fixed stamp and the chained cause.
 */
package com.daldetix.commons.test;

import com.daldetix.commons.exception.ExceptionFormatter;

public class ExFormatter {

	public static void main(String[] args) {
		
		try{
			
			try{
				
				String[] x = {"a", "b"};
				String y = x[10].trim();
				System.out.println(y);
				
			}catch(Exception e1){
				
				throw new RuntimeException("ERRO", e1);
				
			}
			
		}catch(Exception e2){
			
			System.out.println(ExceptionFormatter.format("asdasd", e2));
			
		}
		
	}
	
}
