/*
 * Stand-in for the platform's part of calling a service: arguments <implementation class>
 * <method> <payload file>; creates the implementation, calls the method with the file's text and
 * prints what it returns.
 */
package kd.bos.mservice;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ServiceInvoker {

    public static void main(String[] args) throws Exception {
        Object service = Class.forName(args[0]).getDeclaredConstructor().newInstance();
        Method method = service.getClass().getMethod(args[1], String.class);
        String payload = new String(Files.readAllBytes(Paths.get(args[2])), StandardCharsets.UTF_8);
        Object result = method.invoke(service, payload);
        if (method.getReturnType() != void.class) {
            System.out.println(result);
        }
    }
}
