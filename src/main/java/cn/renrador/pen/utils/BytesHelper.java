package cn.renrador.pen.utils;

/**
 * 字节转换辅助类
 */
public class BytesHelper {
}
