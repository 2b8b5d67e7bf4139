package com.ixlerex.vdrsdk;

/**
 * A file kept on the VDR (captured image, captured or saved video), as VdrClient.downloadFile
 * takes it.
 */
public class FileInfo
{
	private String mName;
	private String mPath;
	private long mSize;

	public FileInfo()
	{
	}

	public FileInfo(String name, String path, long size)
	{
		mName = name;
		mPath = path;
		mSize = size;
	}

	public String getName()
	{
		return mName;
	}

	public void setName(String name)
	{
		mName = name;
	}

	public String getPath()
	{
		return mPath;
	}

	public void setPath(String path)
	{
		mPath = path;
	}

	public long getSize()
	{
		return mSize;
	}

	public void setSize(long size)
	{
		mSize = size;
	}

	@Override
	public String toString()
	{
		return "FileInfo[" + mName + ", " + mPath + ", " + mSize + "]";
	}
}
