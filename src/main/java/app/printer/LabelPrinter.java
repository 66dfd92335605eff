package app.printer;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class LabelPrinter {

    public LabelPrinter(){

    }





    private InputStream                 input = null;
    private OutputStream               output = null;
    private Socket                     socket = null;
    private byte[] readBuffer = new byte[1024];
    private int state=0;

    public String printBarcode(int x,int y, String type, int height,int humanReadable,int rotation,int narrow,int wide,String content){
        if(this.state==0){
            return "-1";
        }
        String command = "BARCODE "+x+","+y+" ,\""+type+"\" ,"+height+" ,"+humanReadable+" ,"+rotation+" ,"+narrow+" ,"+wide+" ,\""+content+"\"\r\n";
        byte[] buffer = command.getBytes();
        try {

            output.write(buffer);
        } catch (IOException e) {
            return "-1";
        }
        return "1";
    }

    public String clearLabel(){
        if(this.state==0){
            return "-1";
        }
        String command = "CLS\r\n";
        byte[] buffer = command.getBytes();
        try {
            output.write(buffer);
        } catch (IOException e) {
            return "-1";
        }
        return "1";
    }

    public String disconnect(int delay){
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if(this.state==0){
            return "-1";
        }
        try {
            socket.close();
        } catch (IOException e) {
            return "-1";
        }
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return "1";
    }

    public String downloadFile(Context context,String filename){
        if(this.state==0){
            return "-1";
        }
        FileInputStream fis = null;
        try {
            String location = "DOWNLOAD F,\""+filename+"\",";

            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), filename);
            fis = new FileInputStream(file);
            byte[] buffer= new byte[fis.available()];
            // Header carries the file size, followed by the raw file bytes
            byte[] header= (location+buffer.length+",").getBytes();
            while (fis.read(buffer) > 0) {

            }
            output.write(header);
            output.write(buffer);
            output.flush();


            fis.close();


        } catch (Exception e) {
            try { if (fis != null) fis.close(); } catch (IOException f) { }
            return "-1";
        }

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return "1";


    }

    public String downloadFile(File file,String filename){
        if(this.state==0){
            return "-1";
        }
        FileInputStream fis = null;
        try {
            String location = "DOWNLOAD F,\""+filename+"\",";

            fis = new FileInputStream(file);
            byte[] buffer= new byte[fis.available()];
            // Header carries the file size, followed by the raw file bytes
            byte[] header= (location+buffer.length+",").getBytes();
            while (fis.read(buffer) > 0) {

            }
            output.write(header);
            output.write(buffer);
            output.flush();


            fis.close();


        } catch (Exception e) {
            try { if (fis != null) fis.close(); } catch (IOException f) { }
            return "-1";
        }

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return "1";


    }

    public String downloadFileFromDownloads(Context context,String filename){
        if(this.state==0){
            return "-1";
        }
        FileInputStream fis = null;
        try {
            String location = "DOWNLOAD F,\""+filename+"\",";

            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), filename);
            fis = new FileInputStream(file);
            byte[] buffer= new byte[fis.available()];
            // Header carries the file size, followed by the raw file bytes
            byte[] header= (location+buffer.length+",").getBytes();
            while (fis.read(buffer) > 0) {

            }
            output.write(header);
            output.write(buffer);
            output.flush();


            fis.close();


        } catch (Exception e) {
            try { if (fis != null) fis.close(); } catch (IOException f) { }
            return "-1";
        }

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return "1";


    }


    public String formFeed(){
        if(this.state==0){
            return "-1";
        }
        String command = "FORMFEED\r\n";
        byte[] buffer = command.getBytes();
        try {
            output.write(buffer);
        } catch (IOException e) {
            return "-1";
        }
        return "1";


    }

    public String setTearOff(){
        if(this.state==0){
            return "-1";
        }
        String command = "SET TEAR OFF\r\n";
        byte[] buffer = command.getBytes();
        try {
            output.write(buffer);
        } catch (IOException e) {
            return "-1";
        }
        return "1";
    }

    public boolean noBackFeed(){
        return "1".equals(setTearOff());
    }

    public String connect2(
            String host,
            int port
    ){
        Log.e("openport", Thread.currentThread().toString());

        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port),2000);

            input = socket.getInputStream();
            output = socket.getOutputStream();
            this.state=1;

            return "1";
        } catch (Exception e) {
            try {
                socket.close();
            } catch (IOException f) {
                this.state=0;
                return "-2";
            }
            this.state=0;
            return "-1";
        }
    }

    public String printText(int x,int y, String font, int rotation,int xScale,int yScale,String content){
        if(this.state==0){
            return "-1";
        }

        String command = "TEXT "+x+","+y+" ,\""+font+"\" ,"+rotation+" ,"+xScale+" ,"+yScale+" ,\""+content+"\"\r\n";
        byte[] buffer = command.getBytes();
        try {

            output.write(buffer);
        } catch (IOException e) {
            return "-1";
        }
        return "1";
    }

    public String readStatus(int delay) {


        String hexadecimalString = "-1";
        if (this.state == 0) {

            return "-1";
        }
        // Status query: ESC ! ?
        byte[] statusQuery = {27, '!', '?'};
        try {
            output.write(statusQuery);
        } catch (IOException e) {
            Log.e("THINBTCLIENT", "ON RESUME: Exception during write.", e);
        }
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        int bytesAvailable=0;
        try {
            while (input.available()>0){

                bytesAvailable = input.read(readBuffer);
            }
            hexadecimalString = "";
            if(bytesAvailable==0){
                return "";
            }
        } catch (IOException e) {
            return hexadecimalString;
        }

        if (readBuffer[0] == '\u0000') {
            hexadecimalString = "00";
        } else if (readBuffer[0] == 1) {
            hexadecimalString = "01";
        } else if (readBuffer[0] == 2) {
            hexadecimalString = "02";
        } else if (readBuffer[0] == 3) {
            hexadecimalString = "03";
        } else if (readBuffer[0] == 4) {
            hexadecimalString = "04";
        } else if (readBuffer[0] == 5) {
            hexadecimalString = "05";
        } else if (readBuffer[0] == 8) {
            hexadecimalString = "08";
        } else if (readBuffer[0] == 9) {
            hexadecimalString = "09";
        } else if (readBuffer[0] == 10) {
            hexadecimalString = "0A";
        } else if (readBuffer[0] == 11) {
            hexadecimalString = "0B";
        } else if (readBuffer[0] == 12) {
            hexadecimalString = "0C";
        } else if (readBuffer[0] == 13) {
            hexadecimalString = "0D";
        } else if (readBuffer[0] == 16) {
            hexadecimalString = "10";
        } else if (readBuffer[0] == 32) {
            hexadecimalString = "20";
        } else if ((readBuffer[0] & 0xFF) == 128) {
            hexadecimalString = "80";
        }
        return hexadecimalString;
    }


    public String print(int sets,int copies){
        if(this.state==0){
            return "-1";
        }
        String command = "PRINT "+sets+", "+copies+"\r\n";
        byte[] buffer = command.getBytes();
        try {
            output.write(buffer);
        } catch (IOException e) {
            return "-1";
        }
        return "1";
    }

    public String sendText(String command){

        if(this.state==0){
            return "-1";
        }
        byte[] buffer = command.getBytes();
        try {
            output.write(buffer);
        } catch (IOException e) {
            return "-1";
        }
        return "1";

    }

    public String sendBytes(byte[] buffer){
        if (this.state==0){
            return "-1";

        }
        try {
            output.write(buffer);
        } catch (IOException e) {
            return "-1";
        }
        return "1";


    }


    public String setupLabel(int width,int height, int speed, int density, int sensor, int distance, int offset){

        if(this.state==0){
            return "-1";
        }
        String setCommand = "SIZE "+width+" mm, "+height+" mm";
        String setCommand1 = "SPEED "+speed;
        String setCommand2 = "DENSITY "+density;
        String setCommand3 = "";
        if(sensor==0){
            setCommand3 = "GAP "+distance+" mm, "+offset+" mm";
        }
        else if(sensor==1){
            setCommand3 = "BLINE "+distance+" mm, "+offset+" mm";
        }
        setCommand=setCommand+"\r\n"+setCommand1+"\r\n"+setCommand2+"\r\n"+setCommand3+"\r\n";
        byte[] buffer = setCommand.getBytes();
        try {
            output.write(buffer);
        } catch (IOException e) {
            return "-1";
        }
        return "1";

    }


}
