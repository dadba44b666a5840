package io.gitee.fly_block.union.util;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import freemarker.ext.beans.BeansWrapper;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

/**
 * <pre>
 *  FreeMarker 模板输出
 *  模板里通过 statics["类全名"] 调用静态方法
 * </pre>
 */
public class FmUtil {

    /**
     * Renders the template text with the model and prints the result to standard output.
     */
    public static void printComm(String ftlContent, Map<String, Object> param) {
        // Pinning the incompatible-improvements level keeps output the same when FreeMarker is
        // upgraded.
        Configuration cfg = new Configuration(Configuration.VERSION_2_3_34);
        // The model is a copy, so the caller's map never gains the statics key.
        Map<String, Object> model = new HashMap<>(param);
        // The default object wrapper is a BeansWrapper subclass, so the cast holds.
        model.put("statics", ((BeansWrapper) cfg.getObjectWrapper()).getStaticModels());
        StringWriter out = new StringWriter();
        try {
            new Template("ftl", new StringReader(ftlContent), cfg).process(model, out);
        } catch (IOException | TemplateException e) {
            throw new RuntimeException(e);
        }
        System.out.println(out);
    }
}
