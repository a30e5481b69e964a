package ru.rallerel.shell;

public final class ExecResult {
    /**String read from process stdout*/
    public String output=null;
    /**String read from process stderr*/
    public String error=null;
    /**Exception caught by exec method*/
    public String problem=null;
    /**Exception returned by process.waitFor*/
    public String interrupted=null;
    /**Integer - exit code of a process*/
    public int exitCode=-1;

    public ExecResult(String out, String err, String uncaught, String inrep, int exitvalue){}
    /**Dump all the fields to a string for debugging*/
    @Override
    public final String toString(){
        StringBuilder sb=new StringBuilder();
        sb.append("out=").append(output);
        sb.append("\nerr=").append(error);
        sb.append("\nproblem=").append(problem);
        sb.append("\ninterrupted=").append(interrupted);
        sb.append("\nexitCode=").append(exitCode);

        return sb.toString();
    }
}
