package com.tordalia.roadlens.entity;

import java.io.Serializable;

/**
 * Detail of roadlenDrviceResourceExists: "1" when the platform already holds the file.
 */
public class DrviceResource implements Serializable {
	public String exists;
	public String playUrl;
	public String resourceFileId;
}
