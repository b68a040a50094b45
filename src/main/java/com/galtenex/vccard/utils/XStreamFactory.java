/*
 * Builds XStream instances with one of two drivers. When unMarshal is true, it uses an XppDriver
 * whose writer pretty-prints but emits text nodes verbatim; otherwise it uses a DomDriver.
 */
package com.galtenex.vccard.utils;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.core.util.QuickWriter;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;
import com.thoughtworks.xstream.io.xml.XppDriver;

import java.io.Writer;

/**
 * XStream的生产工厂类
 */
public class XStreamFactory {

	/**
	 * 实例化XStream对象
	 * @param unMarshal 为true时使用原样输出文本的XppDriver，否则使用DomDriver
	 */
	public static XStream init(boolean unMarshal) {
	    XStream xs;
		if (unMarshal) {
			xs = new XStream(new XppDriver() {
				@Override
				public HierarchicalStreamWriter createWriter(Writer out) {
					return new PrettyPrintWriter(out) {
						/**
						 * 原样输出文本，不做转义
						 */
						@Override
						protected void writeText(QuickWriter writer,
								String text) {
							// Text must already be valid XML content, since any markup in it is
							// written as markup.
							writer.write(text);
						}
					};
				}
			});
		} else {
		    // Keeps the driver's default writer, so text is escaped as usual.
		    xs = new XStream(new DomDriver());
		}
		return xs;
	}
}
