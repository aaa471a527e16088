/*
 * Resizes and re-encodes image files on disk, and writes bitmaps out as PNG, JPEG or a 24-bit BMP.
 * compressImage is the main path: it checks the path, reads only the image bounds to choose a
 * sample size, and decodes the downsampled bitmap. It then re-encodes that bitmap through JPEG in
 * memory with compressImageSize and writes the result beside the source, under a name prefixed
 * with "compress", via writeFileFromBitmap. The BMP path joins a file header, an info header and
 * bottom-up BGR pixel rows. getImageSize stores dimensions in the two instance fields; the other
 * helpers share no state.
 */
package com.drabefen.nativeapi.interfaces;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class ImageFuntion {

	/**
	 * Filled by getImageSize from the decoded bounds; both stay 0 until it runs.
	 */
	private int imageWidth = 0;
	private int imageHeight = 0;

	/**
	 * @brief 获得图片的文件名
	 * @note
	 * @param[in] fullPath 文件的全路径，比如:/storage/emulated/0/t1.png
	 * @return 返回文件名称，比如: t1.png
	 */
	private static String getFileName(String fullPath) {
		String fileName = null;
		// Takes the text after the last '/', so "/storage/emulated/0/t1.png" gives "t1.png"; a
		// path with no slash yields null rather than the whole string.
		int nRet = fullPath.lastIndexOf("/");
		if (nRet != -1) {
			nRet = nRet + 1;
			fileName = fullPath.substring(nRet);
		}
		return fileName;
	}

	/**
	 * @brief 获得图片的扩展名
	 * @note
	 * @param[in] fileName 文件的全路径，比如:/storage/emulated/0/t1.png
	 * @return 返回文件名称，比如: png
	 */
	private static String getFileExName(String fileName) {
		String fileExName = null;
		// Takes everything after the last '.', so "a.tar.gz" gives "gz"; with no dot the result is
		// null, and a trailing dot gives an empty string.
		int nRet = fileName.lastIndexOf(".");
		if (nRet != -1) {
			nRet = nRet + 1;
			fileExName = fileName.substring(nRet);
		}
		return fileExName;
	}

	/**
	 * @brief 读取图片的宽高
	 * @note
	 * @param[in] imagePath 文件的全路径，/storage/emulated/0/t1.png
	 * @return 无
	 */
	public void getImageSize(String imagePath) {
		Log.w("imagefuntion-", "ImagePath=" + imagePath);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		imageWidth = options.outWidth;
		imageHeight = options.outHeight;
	}

	/**
	 * @brief 通过bitmap压缩到制定图片大小
	 * @note
	 * @param[in] image 通过文件生成的bitmap图片
	 * @param[in] quality 图片质量
	 * @return 处理后生成的bitmap图片
	 */
	private Bitmap compressImageSize(Bitmap image, int quality) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int sized = 0;
		// Integer division of quality by the bitmap size in KiB, so qualityInt is always a
		// multiple of 100 and the result is either 30 or 100. A 960x540 ARGB bitmap of 2,073,600
		// bytes gives 100/2025 = 0, which clamps to 30; a 50 KiB bitmap gives 2, then 200, which
		// clamps to 100.
		sized = quality / Math.max(1, image.getByteCount() / 1024);
		int qualityInt = sized * 100;
		if (qualityInt < 30)
			sized = 30;
		else if (qualityInt > 100)
			sized = 100;
		else
			sized = qualityInt;

		// Encodes to JPEG in memory and decodes the bytes back, so the returned bitmap carries
		// JPEG artifacts at the chosen quality before any file is written.
		image.compress(Bitmap.CompressFormat.JPEG, sized, baos);

		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		return BitmapFactory.decodeStream(isBm, null, null);
	}

	/**
	 * @brief 获得文件所在的目录
	 * @note
	 * @param[in] fullPath 文件的全路径，比如:/storage/emulated/0/t1.png
	 * @return 输出文件路径，比如: /storage/emulated/0/
	 */
	private String getDirPath(String fullPath) {
		String dirPath = null;
		int nRet = fullPath.lastIndexOf("/");
		// Both a '/' and a '.' must appear somewhere in the path, otherwise the result is null;
		// the '.' may sit in a directory name.
		int nRet1 = fullPath.lastIndexOf(".");

		if (nRet != -1 && nRet1 != -1) {
			nRet = nRet + 1;
			dirPath = fullPath.substring(0, nRet);
		}
		return dirPath;
	}

	/**
	 * @brief 删除文件夹所有内容
	 * @note
	 * @param[in] fileStr 文件路径
	 * @return 无
	 */
	public void deleteFile(File fileStr) {
		File files[] = null;
		if (fileStr.exists()) {
			if (fileStr.isFile()) {
				fileStr.delete();
			} else if (fileStr.isDirectory()) {
				// Children are removed first because File.delete fails on a non-empty directory;
				// the delete below then removes the emptied directory, and for a plain file it
				// runs a second time.
				files = fileStr.listFiles();
				for (File file2 : files) {
					deleteFile(file2);
				}
			}
			fileStr.delete();
		} else {
			Log.w("ImageFuntion", "detelefile:file not exist！");
		}
		return;
	}

	/**
	 * @brief bmp图片bitmap转成rgb888
	 * @note
	 * @param[in] pixels 输入的图片buf
	 * @param[in] width 图片的宽
	 * @param[in] height 图片的高
	 * @return 转码后的图片buf
	 */
	private byte[] addBmpRgb888(int[] pixels, int width, int height) {

		int iIndex = 0;
		int testIndex = pixels.length;
		System.out.println(pixels.length);
		byte imgData[] = new byte[height * width * 3];
		// 从最后一行开始逐行向上取像素，BMP 数据自下而上存放
		int beginW;
		// Walks rows bottom-up, as BMP stores them: j is the last index of a row and beginW the
		// last index of the row above. With width 2 and 4 pixels, j=3 copies pixels 2..3, then j=1
		// copies 0..1, then j=-1 stops.
		for (int j = testIndex - 1; j >= 0; j = beginW) {

			beginW = j - width;
			for (int i = beginW + 1; i <= j; ++i) {
				int color = pixels[i];
				// Taking the low byte first yields blue, green, red from an ARGB int; alpha is
				// dropped.
				imgData[iIndex] = (byte) color;
				imgData[iIndex + 1] = (byte) (color >> 8);
				imgData[iIndex + 2] = (byte) (color >> 16);
				iIndex += 3;
			}

		}

		return imgData;
	}

	/**
	 * @brief 保存bitmap为BMP图片
	 * @note
	 * @param[in] pixels 输入的bitmap对列
	 * @param[in] filename 文件名
	 * @param[in] dirPath 生成文件的中路径，路径中不带文件title
	 * @param[out] 文件生成成功返回ture，否则返回false
	 * @return true 文件生成成功.false失败
	 */
	private boolean writeBmpFileFromBitmap(Bitmap pixels, String filename,
			String dirPath) {
		// dirPath and filename are joined as plain strings, so dirPath must already end with a
		// separator.
		if (pixels == null || filename.isEmpty() || dirPath.isEmpty()) {
			return false;
		}
		FileOutputStream fosnew = null;
		int w = pixels.getWidth();
		int h = pixels.getHeight();
		int[] pix = new int[w * h];
		pixels.getPixels(pix, 0, w, 0, 0, w, h);
		byte[] bmpData = addBmpRgb888(pix, w, h);
		byte[] rgb = addBMPImageHeader(bmpData.length);
		byte[] info = addBMPImageInfosHeader(w, h);

		// Layout is the 14-byte file header, the 40-byte info header, then the pixel rows,
		// matching the 54-byte data offset written by addBMPImageHeader.
		byte[] buffer = new byte[bmpData.length + rgb.length + info.length];
		System.arraycopy(rgb, 0, buffer, 0, rgb.length);
		System.arraycopy(info, 0, buffer, 0 + rgb.length, info.length);
		System.arraycopy(bmpData, 0, buffer, 0 + rgb.length + info.length,
				bmpData.length);
		try {
			fosnew = new FileOutputStream(dirPath + filename);
			fosnew.write(buffer);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally
		{
            // Runs on every path; a close failure is only logged, so a successful write still
            // returns true.
            if (fosnew != null) {
                try {
                    fosnew.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
		}
		return true;
	}

	/**
	 * @brief 保存Jpg,PNG图片
	 * @note
	 * @param[in] fullPath 文件的全路径
	 * @param[in] image 输入的bitmap位图
	 * @param[in] 无
	 * @return true 文件生成成功.false失败
	 */
	@SuppressWarnings("resource")
	private boolean writeFileFromBitmap(String fullPath, Bitmap image) {
		File f = null;
		String filename = null;
		String dirPath = null;
		String fileExName = null;
		String upperExName = null;
		FileOutputStream fOut = null;
		try {
			if (image == null) {
				Log.v("ImageFuntion", "writeFileFromBitmap image was nil");
				return false;
			}
			if (fullPath.isEmpty()) {
				Log.v("ImageFuntion", "fullPath.isEmpty");
				return false;
			}
			// 文件名
			filename = getFileName(fullPath);
			if (TextUtils.isEmpty(filename)) {
				Log.v("ImageFuntion", "fileName.isEmpty() || dirPath.isEmpty()");
				return false;
			}
			// 文件路径
			dirPath = getDirPath(fullPath);
			if (TextUtils.isEmpty(dirPath)) {
				Log.v("ImageFuntion", "fileName.isEmpty() || dirPath.isEmpty()");
				return false;
			}

			fileExName = getFileExName(filename);
			if (fileExName == null || fileExName.isEmpty()) {
				Log.v("ImageFuntion", "fileExName.isEmpty");
				return false;
			}
			upperExName = fileExName.toUpperCase(Locale.getDefault());
			// Upper-casing lets "bmp", "Png" or "jpg" match; an extension outside these four
			// writes nothing and still returns true.
			if (upperExName.equals("BMP")) {
				Log.v("ImageFuntion", "fileExName.equals( bmp )");

				// BMP 扩展名也按 PNG 格式写出
				deleteFile(new File(dirPath, filename));
				f = new File(dirPath, filename);
				fOut = new FileOutputStream(f);
				image.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();
				fOut.close();
			} else if (upperExName.equals("PNG")) {

				deleteFile(new File(dirPath, filename));
				f = new File(dirPath, filename);
				fOut = new FileOutputStream(f);
				image.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();
				fOut.close();

			} else if (upperExName.equals("JPG") || upperExName.equals("JPEG")) {

				deleteFile(new File(dirPath, filename));
				f = new File(dirPath, filename);
				fOut = new FileOutputStream(f);
				// Quality 100 here, so the size reduction in compressImage comes from sampling and
				// the earlier JPEG pass in compressImageSize.
				image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				fOut.flush();
				fOut.close();
			}
		} catch (Exception e) {
			Log.w("ImageFuntion", "writeFileFromBitmap faild");
			e.printStackTrace();
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * @brief 判断文件是否存在
	 * @note
	 * @param strFile 文件的全路径
	 * @param[in] 无
	 * @return true 文件存在,false 无此文件存在
	 */
	private boolean fileIsExists(String strFile) {
		try {
			File f = new File(strFile);
			if (f.exists() == false) {
				return false;
			}

		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * @brief 获取文件长度
	 * @note
	 * @param[in] f File 文件
	 * @param[in] 无
	 * @return 返回文件长度
	 */
	private long getFileSize(File f) {
		long size = 0;
		FileInputStream fis = null;
		try {
            if (!f.exists()) {
                // A missing file is created empty, so asking for its size makes it exist and
                // returns 0.
                f.createNewFile();
            } else {
                fis = new FileInputStream(f);
                size = fis.available();
            }
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		finally
        {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

		return size;
	}


	/**
	 * @brief 图片裁剪输出尺寸
	 * @note
	 * @param[in] fullPath 需要裁剪的图片路径
	 * @param[in] compress_Size 预留，未使用
	 * @param[in] weightPix 裁剪输出宽度
	 * @param[in] heightPix 裁剪输出高度
	 * @param[in] 无
	 * @return 成功图片返回1 失败-1
	 */
	public int compressImage(String fullPath, int compress_Size, int weightPix,
			int heightPix) {
		Bitmap bitmap = null;
		Bitmap compImage = null;
		int outWidth;
		int outHeight;
		if (fullPath.isEmpty()) {
			Log.v("ImageFuntion", "fullPath.isEmpty()");
			return -1;
		}

		if (fileIsExists(fullPath) == false) {
			Log.v("ImageFuntion", "fullPath not have file!");
			return -1;
		}

		String fileExName = null;
		// 文件扩展名
		fileExName = getFileExName(fullPath);
		if (fileExName == null) {
			Log.v("ImageFuntion", "fileExName.isEmpty()");
			return -1;
		}

		// Maximum heap in MiB; below 64 the sample size follows memory use instead of the
		// requested output size.
		int lMem = (int) Runtime.getRuntime().maxMemory() / (1024 * 1024);

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fullPath, opts);

		if (lMem < 64) {
			outWidth = opts.outWidth;
			outHeight = opts.outHeight;
			// Decoded ARGB size in units of 256 KiB. A 4000x3000 image gives 48,000,000/1024/256 =
			// 183, so inSampleSize is (int) sqrt(183) = 13.
			int image_pix = outWidth * outHeight * 4 / 1024 / 256;
			if (image_pix > 1)
				opts.inSampleSize = (int) Math.sqrt(image_pix);
			else
				opts.inSampleSize = 1;
		} else {
			if (opts.outWidth > weightPix || opts.outHeight > heightPix) {
				// The larger integer ratio of source to target is used: a 1920x1080 source with a
				// 960x540 target gives 2 and 2, so inSampleSize is 2, while 1000x540 gives 1 and
				// no downsampling.
				int widthRatio = opts.outWidth / weightPix;
				int heightRatio = opts.outHeight / heightPix;
				opts.inSampleSize = widthRatio > heightRatio ? widthRatio
						: heightRatio;
			} else {
				opts.inSampleSize = 1;
			}

		}
		// Must be reset, or the next decode would again read only bounds and return no bitmap.
		opts.inJustDecodeBounds = false;

		File file = new File(fullPath);
		bitmap = BitmapFactory.decodeFile(fullPath, opts);

		if (bitmap == null) {
			Log.v("ImageFuntion", "BitmapFactory.decodeFile2 was null!");
			return -1;
		}
		compImage = compressImageSize(bitmap, 100);
		// 输出文件与原图同目录，文件名前加 "compress"
		int startlen = fullPath.lastIndexOf("/") + 1;
		String dir = fullPath.substring(0, startlen) + "compress"
				+ fullPath.substring(startlen);
		// The output keeps the source extension, so writeFileFromBitmap picks PNG or JPEG from it;
		// "/sd/t1.png" becomes "/sd/compresst1.png".
		boolean bWriteRet = writeFileFromBitmap(dir, compImage);
		if (bWriteRet == false) {
			return -1;
		}
		return 1;
	}

	private byte[] addBMPImageHeader(int BMP_DATA_SIZE) {
		final int BMP_FILE_HEADER_SIZE = 14;

		// Multi-byte fields are little-endian; the last field is 54, the 14 bytes here plus the
		// 40-byte info header.
		byte buffer[] = { 'B', 'M',
				// 位图数据大小
				(byte) BMP_DATA_SIZE, (byte) (BMP_DATA_SIZE >> 8), (byte) (BMP_DATA_SIZE >> 16),
				(byte) (BMP_DATA_SIZE >> 24),
				// 保留字，不考虑
				0, 0,
				// 保留字，不考虑
				0, 0,
				// 实际位图数据偏移字节数
				BMP_FILE_HEADER_SIZE + 40, 0, 0, 0 };
		return buffer;
	}

	private byte[] addBMPImageInfosHeader(int w, int h) {

		final int INFO_HEADER_SIZE = 40;
		final int NO_COMPRESSION = 0;
		final int HORIZONTAL_RESOLUTION = 480;
		final int VERTICAL_RESOLUTION = 770;
		final int MAX_NUMBER_OF_COLORS = 0;
		final int ALL_COLORS_REQUIRED = 0;

		// Height is written positive, which marks rows as bottom-up to match addBmpRgb888; 24 bits
		// per pixel gives three bytes each.
		byte buffer[] = { INFO_HEADER_SIZE, 0, 0, 0,
				// 位图宽度
				(byte) w, (byte) (w >> 8), (byte) (w >> 16), (byte) (w >> 24),
				// 位图高度
				(byte) h, (byte) (h >> 8), (byte) (h >> 16), (byte) (h >> 24),
				// 固定为1
				1, 0,
				// 色深
				24, 0,
				// 位图压缩格式。没有压缩之类的直接用 NO_COMPRESSION
				NO_COMPRESSION, 0, 0, 0,
				// 位图数据大小
				NO_COMPRESSION, 0, 0, 0,
				// 水平分辨率
				(byte) HORIZONTAL_RESOLUTION, (byte) (HORIZONTAL_RESOLUTION >> 8),
				(byte) (HORIZONTAL_RESOLUTION >> 16), (byte) (HORIZONTAL_RESOLUTION >> 24),
				// 垂直分辨率
				(byte) VERTICAL_RESOLUTION, (byte) (VERTICAL_RESOLUTION >> 8),
				(byte) (VERTICAL_RESOLUTION >> 16), (byte) (VERTICAL_RESOLUTION >> 24),
				// 位图实际使用的颜色表中的颜色数
				(byte) MAX_NUMBER_OF_COLORS, (byte) (MAX_NUMBER_OF_COLORS >> 8),
				(byte) (MAX_NUMBER_OF_COLORS >> 16),
				(byte) (MAX_NUMBER_OF_COLORS >> 24),
				// 位图显示过程中重要的颜色数 0（都重要）
				(byte) ALL_COLORS_REQUIRED, (byte) (ALL_COLORS_REQUIRED >> 8),
				(byte) (ALL_COLORS_REQUIRED >> 16),
				(byte) (ALL_COLORS_REQUIRED >> 24), };

		return buffer;
	}

}
