/*
 * Maps origin ids 1 to 6 to constants; getOrigemFromId scans values() and returns the first
 * constant with an equal id, or null for null or unmatched ids.
 */
package com.daldetix.commons.bean;

public enum Origem {

	MMS			(1),
	WEB			(2),
	WAP			(3),
	SMS			(4),
	SIMCARD		(5),
	WAPPUSH		(6);
	
	private Integer idOrigem;
	
	Origem(Integer idOrigem) {
		this.idOrigem = idOrigem;
	}

	public Integer getIdOrigem() {
		return idOrigem;
	}

	public static Origem getOrigemFromId(Integer idOrigem) {
		Origem result = null;
		if(idOrigem != null) { 
			for (Origem org : Origem.values()) {
				if (org.idOrigem.equals(idOrigem)) {
					result = org;
					break;
				}
			}
		}
		return result;
	}
}
