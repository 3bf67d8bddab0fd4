/*
 * Loads the module class named by the first Android plugin in package.json and collects its
 * @UniJSMethod methods by name. It then replays the call file line by line against that one module
 * instance. Every reply's data goes into a shared map, so a later line can use a value, such as an
 * openRoomId, that an earlier reply returned. Each line's arguments are parsed as JSON, cast to
 * the method's parameter types, and followed by the printing callback. destroy runs after the last
 * line.
 */
package com.obtarix.douyin.broadcast;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniDestroyableModule;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

/**
 * The example host: does the uni-app runtime's part for one page. It creates the module that package.json
 * registers, runs the page's calls from the file named by -Dcalls (a JS method's name, then its arguments as
 * JSON values; $key stands for that key in an earlier reply's data) and prints each reply as one JSON line.
 * Run: mvn -q test -Dtest=HostExample -Dcalls=example/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * Matches $ followed by word characters, for example $openRoomId, and captures the key name.
     */
    private static final Pattern DATA_KEY = Pattern.compile("\\$(\\w+)");

    @Test
    public void runPage() throws Exception {
        JSONObject plugin = JSON.parseObject(new String(Files.readAllBytes(Paths.get("package.json")), StandardCharsets.UTF_8))
                .getJSONObject("_dp_nativeplugin").getJSONObject("android").getJSONArray("plugins").getJSONObject(0);
        // Needs a no-argument constructor, and the cast fails unless the class extends
        // UniDestroyableModule, which destroy at the end relies on.
        UniDestroyableModule module = (UniDestroyableModule) Class.forName(plugin.getString("class"))
                .getDeclaredConstructor().newInstance();
        module.mUniSDKInstance = new UniSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        Map<String, Method> methods = new HashMap<>();
        // getMethods sees only public methods, inherited ones included; only one overload is kept
        // for each name.
        for (Method method : module.getClass().getMethods()) {
            if (method.isAnnotationPresent(UniJSMethod.class)) {
                methods.put(method.getName(), method);
            }
        }
        // Collects every reply's data keys; a later reply with the same key overwrites the earlier
        // value.
        JSONObject data = new JSONObject();
        UniJSCallback print = new UniJSCallback() {
            @Override
            public void invoke(Object reply) {
                // Both paths print alike, so whether the module releases the callback makes no
                // difference to the output.
                invokeAndKeepAlive(reply);
            }

            @Override
            public void invokeAndKeepAlive(Object reply) {
                String line = JSON.toJSONString(reply);
                System.out.println(line);
                // Parses the printed line again so data can be read whatever type the module
                // replied with; a reply without data leaves the map as it was.
                JSONObject replyData = JSON.parseObject(line).getJSONObject("data");
                if (replyData != null) {
                    data.putAll(replyData);
                }
            }
        };
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            // Splits off the method name at the first whitespace, and the rest is the argument
            // text. A blank line gives an empty name and is reported like an unknown method.
            String[] call = line.trim().split("\\s+", 2);
            Method method = methods.get(call[0]);
            if (call[0].isEmpty() || method == null) {
                System.err.println("no such method: " + line);
                continue;
            }
            Matcher key = DATA_KEY.matcher(call.length > 1 ? call[1] : "");
            StringBuffer json = new StringBuffer();
            while (key.find()) {
                // Each $key becomes the JSON of the stored value: a stored 42 gives 42, a stored
                // string keeps its quotes, and an unknown key gives null. quoteReplacement keeps
                // any $ or backslash in that JSON from being read as a group reference.
                key.appendReplacement(json, Matcher.quoteReplacement(JSON.toJSONString(data.get(key.group(1)))));
            }
            // One parser reads the whole argument text, so several values separated by spaces are
            // taken one after another.
            DefaultJSONParser parser = new DefaultJSONParser(key.appendTail(json).toString());
            List<Object> args = new ArrayList<>();
            Class<?>[] types = method.getParameterTypes();
            // Reads at most one value fewer than the method has parameters, which leaves the last
            // slot for the callback. For startBroadcast(String, int, callback) that means at most
            // 2 values; any extra values are ignored. Too few values make Method.invoke throw
            // IllegalArgumentException, which nothing here catches, so the run stops.
            while (parser.getLexer().token() != JSONToken.EOF && args.size() < types.length - 1) {
                // Converts each parsed value to its declared parameter type, for example a JSON
                // 180 to an int.
                args.add(TypeUtils.cast(parser.parse(), types[args.size()], ParserConfig.getGlobalInstance()));
            }
            args.add(print);
            try {
                // Only exceptions thrown inside the module are caught and printed; the run then
                // goes on with the next line.
                method.invoke(module, args.toArray());
            } catch (InvocationTargetException e) {
                System.err.println(call[0] + " threw " + e.getCause());
            }
        }
        // Runs once after every line has been handled, and is not reached if an uncaught exception
        // ends the run first.
        module.destroy();
    }
}
