/*
 * Reads a classpath resource fully into memory and decodes it as UTF-8 text, returning null after
 * printing the stack trace when the resource cannot be opened or read.
 */
package io.gitee.fly_block.union.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.springframework.core.io.ClassPathResource;
import org.springframework.util.FileCopyUtils;

/**
 * <pre>
 *  资源加载相关的操作
 * </pre>
 */

public class ResUtil {


    /**
     * 加载本地的resource文件
     *
     * @return
     */
    public static String getResContent(String resPath) {
        try {
            ClassPathResource resource = new ClassPathResource(resPath);
            // Spring's copyToByteArray closes the stream when done.
            byte[] bytes = FileCopyUtils.copyToByteArray(resource.getInputStream());
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException, so callers must handle null.
        return null;
    }
}
