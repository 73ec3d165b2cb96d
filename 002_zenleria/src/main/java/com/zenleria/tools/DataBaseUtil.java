/*
 * Backs up and restores a MySQL database by running the mysqldump and mysql command-line clients
 * as child processes. The backup reads the dump from the client's standard output and writes it to
 * a file. The restore reads a file and feeds it to the client's standard input. Both pass the
 * password through the MYSQL_PWD environment variable. Both return true only when the client exits
 * with code zero, and any exception becomes false.
 */
package com.zenleria.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class DataBaseUtil {

    /**
     * <p>方法描述：
     * mysql备份
     * <br/>eg：mysqlBackUp("localhost","root","root","db","/tmp/mysql_date.sql","D:\\Mysql\\bin\\")
     * <br/>回复linux命令：source /tmp/mysql_data.sql
     * @param host
     * @param user
     * @param pwd
     * @param databaseName
     * @param path  保存路径
     * @param mysqlBinPath mysql安装文件夹路径
     * @return
     */
    public static boolean mysqlBackUp(String host,String user,String pwd,String databaseName,String path,String mysqlBinPath){

        try {
            // command 为备份命令，密码经环境变量 MYSQL_PWD 传入，不出现在进程列表中
            ProcessBuilder command=new ProcessBuilder(mysqlBinPath+"mysqldump","-h"+host,"-u"+user,databaseName);
            command.environment().put("MYSQL_PWD",pwd);

            Process pro = command.start();

            InputStream is = pro.getInputStream();
            InputStreamReader iReader =new InputStreamReader(is,"UTF-8");
            BufferedReader br=new BufferedReader(iReader);

            String line=null;
            StringBuffer sb=new StringBuffer(200);
            // The whole dump is held in memory, and every line is rewritten with a CRLF ending
            // whatever its original ending was.
            while((line=br.readLine())!=null){
                sb.append(line+"\r\n");
            }
            //mysqldump 出错（如用户、密码或库名错误）时不写备份文件
            if(pro.waitFor()!=0){
                return false;
            }
            //保存到指定路径
            File save=new File(path);
            //这个方法会创立改路径下所有文件夹
            if (save.getParentFile() != null) save.getParentFile().mkdirs();

            // Any existing file at path is overwritten, not appended to.
            FileOutputStream os =new FileOutputStream(save);
            //编码
            OutputStreamWriter ow=new OutputStreamWriter(os,"UTF-8");
            //写入
            ow.write(sb.toString());
            ow.flush();

            ow.close();
            os.close();
            br.close();
            iReader.close();          
            is.close();

            return true;
        } catch (Exception e) {

            e.printStackTrace();
            return false;
        }
    }

    /**
     * <p>方法描述：
     * mysql恢复
     * <br/>eg：mysqlRecover("localhost","root","root","db","/tmp/mysql_date.sql","D:\\Mysql\\bin\\")
     * <br/>回复linux命令：source /tmp/mysql_data.sql
     * @param host
     * @param user
     * @param pwd
     * @param databaseName
     * @param path  恢复文件（包括路劲）
     * @param mysqlBinPath mysql安装文件夹路径
     * @return
     */
    public static boolean mysqlRecover(String host,String user,String pwd,String databaseName,String path,String mysqlBinPath){

        try {
            //拼命令，密码经环境变量 MYSQL_PWD 传入，不出现在进程列表中
            ProcessBuilder run=new ProcessBuilder(mysqlBinPath+"mysql","-h"+host,"-u"+user,databaseName);
            run.environment().put("MYSQL_PWD",pwd);

            Process pro=run.start();
            OutputStream out = pro.getOutputStream();

            String line=null;
            StringBuffer sb=new StringBuffer(200);

            // The entire restore file is read into memory before any of it is sent to mysql.
            BufferedReader br=new BufferedReader(new InputStreamReader(new FileInputStream(path),"UTF-8"));

            while((line=br.readLine())!=null){
                sb.append(line+"\r\n");
            }
            OutputStreamWriter ow=new OutputStreamWriter(out,"UTF-8");
            ow.write(sb.toString());
            ow.flush();

            // Closing the writer closes mysql's standard input and gives it end-of-file. Without
            // this, waitFor below would block, because mysql keeps waiting for more statements.
            ow.close();
            br.close();

            out.close();          

            //等 mysql 导入完毕，按其退出码返回
            return pro.waitFor()==0;

        } catch (Exception e) {

            e.printStackTrace();
            return false;

        }

    }
}
