/*
 * Enum pairing each carrier constant with a numeric id, a ddi value and a currency id. The static
 * lookups turn an id or a name back into a constant or one of its values by scanning values() in
 * declaration order and stopping at the first match. Ids run 1 to 54 with no repeats, so at most
 * one constant can match a given id.
 */
package com.daldetix.commons.bean;

public enum Carrier {
	VIVO				(1L, 55L, 0L), // Brazil 
	CLARO				(2L, 55L, 0L), // Brazil 
	TELEMIG				(3L, 55L, 0L), // Brazil 
	OI					(4L, 55L, 0L),
	TIM					(5L, 55L, 0L), // Brazil 
	CTBC				(6L, 55L, 0L), // Brazil 
	SERCOMTEL			(7L, 55L, 0L), // Brazil 
	BRT					(8L, 55L, 0L), // Brazil 
	TELCEL				(9L, 52L, 2L), // not Brazil
	NEXTEL				(10L,55L, 0L),
	MOBILESYS			(11L,55L, 0L),
	MOVISTAR_AR			(12L,54L, 0L),
	PERSONAL_AR			(13L,54L, 0L),
	CLARO_AR			(14L,54L, 0L),
	NEXTEL_AR			(15L,54L, 0L),
	TIGO_BO				(16L,591L, 0L),
	VIVA_BO				(17L,591L, 0L),
	ENTEL_BO			(18L,591L, 0L),
	MOVISTAR_CL			(19L,56L, 0L),
	ENTEL_PCS_CL		(20L,56L, 0L),
	CLARO_CDMA_CL		(21L,56L, 0L),
	CLARO_GSM_CL		(22L,56L, 0L),
	COMCEL_CO			(23L,57L, 0L),
	MOVISTAR_CO			(24L,57L, 0L),
	TIGO_CO				(25L,57L, 0L),
	AVANTEL_CO			(26L,57L, 0L),
	ORANGE_DO			(27L,1L, 0L),
	VIVA_DO				(28L,1L, 0L),
	CLARO_DO			(29L,1L, 0L),
	PORTA_EC			(30L,593L, 0L),
	MOVISTAR_EC			(31L,593L, 0L),
	MOVISTAR_MX			(32L,52L, 0L),
	UNEFON_MX			(33L,52L, 0L),
	IUSACELL_MX			(34L,52L, 0L),
	NEXTEL_MX			(35L,52L, 0L),
	MOVISTAR_PA			(36L,507L, 0L),
	CABLE_WIRELESS_PA	(37L,507L, 0L),
	CLARO_PA			(38L,507L, 0L),
	PERSONAL_PY			(39L,595L, 0L),
	MOVISTAR_PE			(40L,51L, 0L),
	CLARO_PE			(41L,51L, 0L),
	CLARO_PR			(42L,1L, 0L),
	ANCEL_UY			(43L,598L, 0L),
	MOVISTAR_UY			(44L,598L, 0L),
	MOVILNET_VE			(45L,58L, 0L),
	DIGITEL_VE			(46L,58L, 0L),
	MOVISTAR_VE			(47L,58L, 0L),
	TIGO_PY				(48L,595L, 0L),
	VOX_PY				(49L,595L, 0L),
	CLARO_PY			(50L,595L, 0L),
	DIGICELL_BZ			(51L,501L, 0L),
	SMART_BZ			(52L,501L, 0L),
	CLARO_UY			(53L,598L, 0L),
	AMERICA_MOVIL_LT	(54L,507L, 1L);
	
	/**
	 * The setters below change these fields. Each enum constant exists once per class loader, so a
	 * change is seen by every caller and by the static lookups for the rest of the run.
	 */
	private Long id;
	private Long ddi;
	private Long currencyId;
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	public Long getDdi() {
		return ddi;
	}

	public void setDdi(Long ddi) {
		this.ddi = ddi;
	}
	
	public Long getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(Long currencyId) {
		this.currencyId = currencyId;
	}

	Carrier(Long idCarrier, Long ddi, Long currencyId) {
		this.id = idCarrier;
		this.ddi = ddi;
		this.currencyId = currencyId;
	}
	
	/**
	 * Returns null when carrierId is null or matches no constant. Comparison uses equals, so a
	 * Long of equal value matches even if it is a different object.
	 */
	public static Carrier getCarrierFromId(Long carrierId) {
		Carrier result = null;
		if(carrierId != null) { 
			for (Carrier carrier : Carrier.values()) {
				if (carrier.id.equals(carrierId)) {
					result = carrier;
					break;
				}
			}
		}
	
		return result;
	}
	
	/**
	 * Matches the constant name ignoring case, so "claro_ar" yields 14; returns null for a null or
	 * unmatched name.
	 */
	public static Long getCarrierIdFromName(String carrierName) {
		Long result = null;
		if(carrierName != null) { 
			for (Carrier carrier : Carrier.values()) {
				if (carrier.name().equalsIgnoreCase(carrierName)) {
					result = carrier.id;
					break;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Falls back to 55 for a null or unknown id. For example, 9L yields 52, while 99L yields 55,
	 * the same value as VIVO.
	 */
	public static Long getDDIFromId(Long carrierId) {
		Long result = 55L;
		if(carrierId != null) {
			for (Carrier carrier : Carrier.values()) {
				if (carrier.id.equals(carrierId)) {
					result = carrier.ddi;
					break;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Falls back to 0, the value most constants carry; only TELCEL (2) and AMERICA_MOVIL_LT (1)
	 * differ.
	 */
	public static Long getCurrencyIdFromId(Long carrierId) {
		Long result = 0L;
		if(carrierId != null) {
			for (Carrier carrier : Carrier.values()) {
				if (carrier.id.equals(carrierId)) {
					result = carrier.currencyId;
					break;
				}
			}
		}
		
		return result;
	}
}
