package com.ralvitro.qeapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Subject data model that can travel by Java serialization and through an Android Parcel. The two
 * paths are independent, so a new field has to be added to each of them.
 */
public class AsignaturaItem implements Serializable, Parcelable {

	/**
	 * Changing this value makes instances serialized under the previous value fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 3253290913399153217L;
	private String NOMBREASIGNATURA;
	private String ASIGQE;
	private String UNIDADQE;
	private String ASIGQECORTO;
	private String NOMBREUNIDAD;
	private String ABREVIATURA;
	private Integer COLOR;
	private Integer RANGO;
	private Integer OPTATIVA;
	private Integer ACIS;
	private Integer IDETAPA;
	private Integer HORA;
	private Integer CURSOSENECA;
	private Integer ID_ASIGBOE;
	private Integer CABECERA;
	private Integer TIPOLEY;
	private Integer IDPRO;
	private Integer PUBLICADO;
	private String NOMBRE;
	private Long TID;
	private String NOMBREPROFESOR;
	private Integer DURACION;


	public AsignaturaItem() {
	}

	/**
	 * @return el aBREVIATURA
	 */
	public String getABREVIATURA() {
		return ABREVIATURA;
	}

	/**
	 * @return el aCIS
	 */
	public Integer getACIS() {
		return ACIS;
	}

	/**
	 * @return el aSIGQE
	 */
	public String getASIGQE() {
		return ASIGQE;
	}

	/**
	 * @return el aSIGQECORTO
	 */
	public String getASIGQECORTO() {
		return ASIGQECORTO;
	}

	/**
	 * @return el cABECERA
	 */
	public Integer getCABECERA() {
		return CABECERA;
	}

	/**
	 * @return el cOLOR
	 */
	public Integer getCOLOR() {
		return COLOR;
	}

	/**
	 * @return el cURSOSENECA
	 */
	public Integer getCURSOSENECA() {
		return CURSOSENECA;
	}

	/**
	 * @return el dURACION
	 */
	public Integer getDURACION() {
		return DURACION;
	}

	/**
	 * @return el hORA
	 */
	public Integer getHORA() {
		return HORA;
	}

	/**
	 * @return el iDETAPA
	 */
	public Integer getIDETAPA() {
		return IDETAPA;
	}

	/**
	 * @return el iDPRO
	 */
	public Integer getIDPRO() {
		return IDPRO;
	}

	/**
	 * @return el iD_ASIGBOE
	 */
	public Integer getID_ASIGBOE() {
		return ID_ASIGBOE;
	}

	/**
	 * @return el nOMBRE
	 */
	public String getNOMBRE() {
		return NOMBRE;
	}

	/**
	 * @return el nOMBREASIGNATURA
	 */
	public String getNOMBREASIGNATURA() {
		return NOMBREASIGNATURA;
	}

	/**
	 * @return el nOMBREPROFESOR
	 */
	public String getNOMBREPROFESOR() {
		return NOMBREPROFESOR;
	}

	/**
	 * @return el nOMBREUNIDAD
	 */
	public String getNOMBREUNIDAD() {
		return NOMBREUNIDAD;
	}

	/**
	 * @return el oPTATIVA
	 */
	public Integer getOPTATIVA() {
		return OPTATIVA;
	}

	/**
	 * @return el pUBLICADO
	 */
	public Integer getPUBLICADO() {
		return PUBLICADO;
	}

	/**
	 * @return el rANGO
	 */
	public Integer getRANGO() {
		return RANGO;
	}

	/**
	 * @return el tID
	 */
	public Long getTID() {
		return TID;
	}

	/**
	 * @return el tIPOLEY
	 */
	public Integer getTIPOLEY() {
		return TIPOLEY;
	}

	/**
	 * @return el uNIDADQE
	 */
	public String getUNIDADQE() {
		return UNIDADQE;
	}

	/**
	 * @param aBREVIATURA el aBREVIATURA a asignar
	 */
	public void setABREVIATURA(String aBREVIATURA) {
		ABREVIATURA = aBREVIATURA;
	}

	/**
	 * @param aCIS el aCIS a asignar
	 */
	public void setACIS(Integer aCIS) {
		ACIS = aCIS;
	}

	/**
	 * @param aSIGQE el aSIGQE a asignar
	 */
	public void setASIGQE(String aSIGQE) {
		ASIGQE = aSIGQE;
	}

	/**
	 * @param aSIGQECORTO el aSIGQECORTO a asignar
	 */
	public void setASIGQECORTO(String aSIGQECORTO) {
		ASIGQECORTO = aSIGQECORTO;
	}

	/**
	 * @param cABECERA el cABECERA a asignar
	 */
	public void setCABECERA(Integer cABECERA) {
		CABECERA = cABECERA;
	}

	/**
	 * @param cOLOR el cOLOR a asignar
	 */
	public void setCOLOR(Integer cOLOR) {
		COLOR = cOLOR;
	}

	/**
	 * @param cURSOSENECA el cURSOSENECA a asignar
	 */
	public void setCURSOSENECA(Integer cURSOSENECA) {
		CURSOSENECA = cURSOSENECA;
	}

	/**
	 * @param dURACION el dURACION a asignar
	 */
	public void setDURACION(Integer dURACION) {
		DURACION = dURACION;
	}

	/**
	 * @param hORA el hORA a asignar
	 */
	public void setHORA(Integer hORA) {
		HORA = hORA;
	}

	/**
	 * @param iDETAPA el iDETAPA a asignar
	 */
	public void setIDETAPA(Integer iDETAPA) {
		IDETAPA = iDETAPA;
	}

	/**
	 * @param iDPRO el iDPRO a asignar
	 */
	public void setIDPRO(Integer iDPRO) {
		IDPRO = iDPRO;
	}

	/**
	 * @param iD_ASIGBOE el iD_ASIGBOE a asignar
	 */
	public void setID_ASIGBOE(Integer iD_ASIGBOE) {
		ID_ASIGBOE = iD_ASIGBOE;
	}

	/**
	 * @param nOMBRE el nOMBRE a asignar
	 */
	public void setNOMBRE(String nOMBRE) {
		NOMBRE = nOMBRE;
	}

	/**
	 * @param nOMBREASIGNATURA el nOMBREASIGNATURA a asignar
	 */
	public void setNOMBREASIGNATURA(String nOMBREASIGNATURA) {
		NOMBREASIGNATURA = nOMBREASIGNATURA;
	}

	/**
	 * @param nOMBREPROFESOR el nOMBREPROFESOR a asignar
	 */
	public void setNOMBREPROFESOR(String nOMBREPROFESOR) {
		NOMBREPROFESOR = nOMBREPROFESOR;
	}

	/**
	 * @param nOMBREUNIDAD el nOMBREUNIDAD a asignar
	 */
	public void setNOMBREUNIDAD(String nOMBREUNIDAD) {
		NOMBREUNIDAD = nOMBREUNIDAD;
	}

	/**
	 * @param oPTATIVA el oPTATIVA a asignar
	 */
	public void setOPTATIVA(Integer oPTATIVA) {
		OPTATIVA = oPTATIVA;
	}

	/**
	 * @param pUBLICADO el pUBLICADO a asignar
	 */
	public void setPUBLICADO(Integer pUBLICADO) {
		PUBLICADO = pUBLICADO;
	}

	/**
	 * @param rANGO el rANGO a asignar
	 */
	public void setRANGO(Integer rANGO) {
		RANGO = rANGO;
	}

	/**
	 * @param tID el tID a asignar
	 */
	public void setTID(Long tID) {
		TID = tID;
	}

	/**
	 * @param tIPOLEY el tIPOLEY a asignar
	 */
	public void setTIPOLEY(Integer tIPOLEY) {
		TIPOLEY = tIPOLEY;
	}

	/**
	 * @param uNIDADQE el uNIDADQE a asignar
	 */
	public void setUNIDADQE(String uNIDADQE) {
		UNIDADQE = uNIDADQE;
	}

	/**
	 * Android looks this field up by name when unparceling, so it must stay public, static and
	 * named CREATOR.
	 */
	public static final Parcelable.Creator<AsignaturaItem> CREATOR = new Parcelable.Creator<AsignaturaItem>() {
		public AsignaturaItem createFromParcel(Parcel in) {
			return new AsignaturaItem(in);
		}

		public AsignaturaItem[] newArray(int size) {
			return new AsignaturaItem[size];
		}
	};

	/**
	 * No file descriptors are written, so no content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Fields are written by position, with no names or tags. The order here must match the Parcel
	 * constructor exactly, or every later field is read from the wrong bytes. A null is written as
	 * "" for a string and 0 for a number. After a round trip no field is null, and a former null
	 * cannot be told apart from an empty string or a zero.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		if (NOMBREASIGNATURA != null) {
			out.writeString(NOMBREASIGNATURA);
		} else {
			out.writeString("");
		}
		if (ASIGQE != null) {
			out.writeString(ASIGQE);
		} else {
			out.writeString("");
		}
		if (UNIDADQE != null) {
			out.writeString(UNIDADQE);
		} else {
			out.writeString("");
		}
		if (ASIGQECORTO != null) {
			out.writeString(ASIGQECORTO);
		} else {
			out.writeString("");
		}
		if (NOMBREUNIDAD != null) {
			out.writeString(NOMBREUNIDAD);
		} else {
			out.writeString("");
		}
		if (ABREVIATURA != null) {
			out.writeString(ABREVIATURA);
		} else {
			out.writeString("");
		}
		// The numeric section is twelve ints in a row, then NOMBRE, TID as a long, NOMBREPROFESOR
		// and DURACION. TID is the only long, and reading it with readInt would shift every field
		// after it.
		if (COLOR != null) {
			out.writeInt(COLOR);
		} else {
			out.writeInt(0);
		}
		if (RANGO != null) {
			out.writeInt(RANGO);
		} else {
			out.writeInt(0);
		}
		if (OPTATIVA != null) {
			out.writeInt(OPTATIVA);
		} else {
			out.writeInt(0);
		}
		if (ACIS != null) {
			out.writeInt(ACIS);
		} else {
			out.writeInt(0);
		}
		if (IDETAPA != null) {
			out.writeInt(IDETAPA);
		} else {
			out.writeInt(0);
		}
		if (HORA != null) {
			out.writeInt(HORA);
		} else {
			out.writeInt(0);
		}
		if (CURSOSENECA != null) {
			out.writeInt(CURSOSENECA);
		} else {
			out.writeInt(0);
		}
		if (ID_ASIGBOE != null) {
			out.writeInt(ID_ASIGBOE);
		} else {
			out.writeInt(0);
		}
		if (CABECERA != null) {
			out.writeInt(CABECERA);
		} else {
			out.writeInt(0);
		}
		if (TIPOLEY != null) {
			out.writeInt(TIPOLEY);
		} else {
			out.writeInt(0);
		}
		if (IDPRO != null) {
			out.writeInt(IDPRO);
		} else {
			out.writeInt(0);
		}
		if (PUBLICADO != null) {
			out.writeInt(PUBLICADO);
		} else {
			out.writeInt(0);
		}

		if (NOMBRE != null) {
			out.writeString(NOMBRE);
		} else {
			out.writeString("");
		}
		if (TID != null) {
			out.writeLong(TID);
		} else {
			out.writeLong(0);
		}
		if (NOMBREPROFESOR != null) {
			out.writeString(NOMBREPROFESOR);
		} else {
			out.writeString("");
		}
		if (DURACION != null) {
			out.writeInt(DURACION);
		} else {
			out.writeInt(0);
		}

	}

	/**
	 * Reads in the same order writeToParcel writes. Primitive reads are boxed back into the
	 * Integer and Long fields, so values that were null before parceling come back as 0 or "".
	 */
	public AsignaturaItem(Parcel in) {
		NOMBREASIGNATURA = in.readString();
		ASIGQE = in.readString();
		UNIDADQE = in.readString();
		ASIGQECORTO = in.readString();
		NOMBREUNIDAD = in.readString();
		ABREVIATURA = in.readString();
		COLOR = in.readInt();
		RANGO = in.readInt();
		OPTATIVA = in.readInt();
		ACIS = in.readInt();
		IDETAPA = in.readInt();
		HORA = in.readInt();
		CURSOSENECA = in.readInt();
		ID_ASIGBOE = in.readInt();
		CABECERA = in.readInt();
		TIPOLEY = in.readInt();
		IDPRO = in.readInt();
		PUBLICADO = in.readInt();
		NOMBRE = in.readString();
		TID = in.readLong();
		NOMBREPROFESOR = in.readString();
		DURACION = in.readInt();

	}
}
