/*
 * Runs a batch of shell commands in one sh or su process and returns its exit code, with its
 * stdout and stderr collected when asked. The commands go to the process's stdin one per line,
 * followed by exit, and the input is then closed. Only after that is the output read and the exit
 * code awaited.
 */
package app.install;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

/**
 * 执行 shell 命令
 */
public class ShellUtils {

    public static class CommandResult {
        public int result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }

    /** 依次执行 cmds；isRoot 时经 su 执行。successMsg、errorMsg 不需要时为空串 */
    public static CommandResult execCommand(String[] cmds, boolean isRoot, boolean isNeedResultMsg) {
        // Stays -1 when the process cannot start, or when an exception occurs before waitFor
        // returns.
        int result = -1;
        StringBuilder success = new StringBuilder();
        StringBuilder error = new StringBuilder();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            try (DataOutputStream os = new DataOutputStream(process.getOutputStream())) {
                for (String cmd : cmds) {
                    if (cmd != null) {
                        // Command bytes use the platform default charset.
                        os.write(cmd.getBytes());
                        os.writeBytes("\n");
                    }
                }
                // exit ends the shell after the last command, so waitFor can return.
                os.writeBytes("exit\n");
                os.flush();
            }
            if (isNeedResultMsg) {
                // stdout is read to the end before stderr, and lines are joined with no separator,
                // so output "a\nb" arrives as "ab".
                read(new BufferedReader(new InputStreamReader(process.getInputStream())), success);
                read(new BufferedReader(new InputStreamReader(process.getErrorStream())), error);
            }
            result = process.waitFor();
        } catch (Exception e) {
            // A failure's toString goes into errorMsg instead of being thrown.
            error.append(e);
        } finally {
            if (process != null) {
                // destroy runs on every path, after the exit code has been taken.
                process.destroy();
            }
        }
        return new CommandResult(result, success.toString(), error.toString());
    }

    private static void read(BufferedReader reader, StringBuilder out) throws java.io.IOException {
        try (BufferedReader r = reader) {
            String line;
            while ((line = r.readLine()) != null) {
                out.append(line);
            }
        }
    }
}
