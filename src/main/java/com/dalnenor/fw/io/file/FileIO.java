package com.dalnenor.fw.io.file;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * アプリ専用のファイル領域（Context.getFilesDir()）の dir / file を読み書きする
 */
public class FileIO {

	final Context context;

	public FileIO(Context context) {
		this.context = context;
	}

	public InputStream readFile(String dir, String file) throws IOException {
		return new FileInputStream(new File(new File(context.getFilesDir(), dir), file));
	}

	/**
	 * ディレクトリが無ければ作る。既存のファイルは上書き。
	 */
	public OutputStream writeFile(String dir, String file) throws IOException {
		File d = new File(context.getFilesDir(), dir);
		d.mkdirs();
		return new FileOutputStream(new File(d, file));
	}
}
