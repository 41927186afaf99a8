/*
 * Opens files in the app's private files directory for reading, overwriting and renaming. Reads
 * fall back to dir/file under external storage when no private copy exists.
 */
package com.dalnenor.fw.io.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * アプリ専用のファイル領域（Context.getFilesDir()）のファイルを読み書きする
 */
public class FileIO {

	final Context context;

	public FileIO(Context context) {
		this.context = context;
	}

	/**
	 * アプリ専用領域の file を読む。無ければ以前の保存先（外部ストレージの dir / file）を読む
	 */
	public InputStream readFile(String dir, String file) throws IOException {
		File internal = context.getFileStreamPath(file);
		// Once a private file with this name exists, the external copy is no longer read.
		if (internal.exists()) {
			return new FileInputStream(internal);
		}
		return new FileInputStream(new File(new File(Environment.getExternalStorageDirectory(), dir), file));
	}

	/**
	 * 既存のファイルは上書き
	 */
	public OutputStream writeFile(String file) throws IOException {
		return context.openFileOutput(file, Context.MODE_PRIVATE);
	}

	/**
	 * from で to を置き換える
	 */
	public void renameFile(String from, String to) throws IOException {
		// renameTo reports failure only by returning false, which is turned into an IOException
		// here.
		if (!context.getFileStreamPath(from).renameTo(context.getFileStreamPath(to))) {
			throw new IOException("cannot rename " + from + " to " + to);
		}
	}
}
