/*
 * Resolves which file servers a client uses: visit servers, from which public file URLs are built,
 * and data servers, given as host:port entries. init must run once after clientNode is set. It
 * checks the client name and loads comma-separated direct server lists, with a default visit host.
 * When a ZooKeeper client is present, it creates the /focus3d_zk/fileServer nodes, starts a thread
 * that keeps this client's consumer node alive, and fills the data-server list from the provider
 * node's children unless a direct list was given. chooseAppServerPath picks from the visit list;
 * getServer, getDataServerUrl and getDataServer pick from the data list, which a ZooKeeper
 * listener may later replace.
 */
package com.prirator.cief.filemanage.client.registercenter;

import com.prirator.cief.filemanage.client.ClientNode;
import com.prirator.cief.filemanage.client.FileServerInfo;
import com.prirator.common.utils.HttpUtil;
import com.prirator.common.utils.StringUtils;
import com.prirator.focus3d.bundle.zk.cluser.IZookeeperClient;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.I0Itec.zkclient.IZkChildListener;
import org.apache.zookeeper.CreateMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegisterCenter implements IRegisterCenter {

    private static final Logger log = LoggerFactory.getLogger(RegisterCenter.class);

    /**
     * Configuration source for init; setClientNode and setNameServerNode both write this field.
     */
    private ClientNode clientNode;

    /**
     * Entries must look like host:port, because getDataServer splits them at the colon; the
     * ZooKeeper listener swaps in a whole new list rather than editing this one.
     */
    private List<String> availDataServerNodes = new ArrayList<String>();
    
    /**
     * An entry may end in "#group", which chooseAppServerPath uses to tell group visit servers
     * from the others.
     */
    private List<String> avaliVisitServerNodes = new ArrayList<String>();
    
    private boolean isDirectVisitServer = false;
    
    /**
     * When true, ZooKeeper provider children never overwrite the data-server list.
     */
    private boolean isDirectDataServerList = false;
    
    /**
     * Throws RuntimeException when the client name is empty, or when neither a ZooKeeper client
     * nor direct data servers are configured. A second call would append the direct entries again
     * and start another consumer thread.
     */
    public void init() {
        String clientName = clientNode.getClientName();
        if(StringUtils.isEmpty(clientName)) {
            String errorMsg = "客户端名称必须填写，该名称将会出现在注册中心和访问url上面，作为业务的标识。";
            log.error(errorMsg);
            throw new RuntimeException(errorMsg);
        }
        
        String directVisitServersStr = clientNode.getDirectVisitServer();
        // String.split keeps spaces, so "a:80, b:81" gives the entries "a:80" and " b:81".
        if(StringUtils.isNotEmpty(directVisitServersStr)) {
            //逗号分隔
            String[] directVisitServerAry = directVisitServersStr.split(",");
            log.info("客户端配置了直连文件访问服务器");
            for(String visitServer : directVisitServerAry) {
                log.info("地址:" + visitServer);
                this.avaliVisitServerNodes.add(visitServer);
            }
            // Nothing in this class reads this flag except its getter.
            this.isDirectVisitServer = true;
        } else {
            //默认访问服务器
            this.avaliVisitServerNodes.add("static.host.example");
            log.info("客户端未配置直连visitserver，默认是static.host.example");
        }
        
        String directDataServersStr = clientNode.getDirectDataServer();
        if(StringUtils.isNotEmpty(directDataServersStr)) {
            String[] directDataServerAry = directDataServersStr.split(",");
            log.info("客户端配置了直连文件访问服务器");
            for(String dataServer : directDataServerAry) {
                log.info("地址:" + dataServer);
                this.availDataServerNodes.add(dataServer);
            }
            // Setting this before the ZooKeeper block is what makes a direct list win over the
            // provider children.
            this.isDirectDataServerList = true;
        }
        
        IZookeeperClient zookeeperClient = clientNode.getZookeeperClient();
        // ZooKeeper alone is enough, and so is a direct data-server list alone; only having
        // neither fails.
        if(zookeeperClient == null && StringUtils.isEmpty(directDataServersStr)) {
        	String errorMsg = "文件服务器没有配置注册中心或直连dataserver的url，两者必须配置一个";
        	log.error(errorMsg);
        	throw new RuntimeException(errorMsg);
        }
        
        if(zookeeperClient != null) {
            log.info("客户端配置了zookeeper");
            // Each level is created separately because a ZooKeeper node can only be created under
            // a parent that already exists.
            String rootPath = "/focus3d_zk";
            if (!zookeeperClient.exists(rootPath)) {
                zookeeperClient.createPersistent(rootPath);
            }
            String serverNamePath = rootPath + "/" + "fileServer";
            if (!zookeeperClient.exists(serverNamePath)) {
                zookeeperClient.createPersistent(serverNamePath);
            }

            final String consumerPath = serverNamePath + "/" + "consumer";
            // Loops forever, checking every 10 seconds. It recreates the consumer path and this
            // client's ephemeral node whenever they are missing, such as after a session loss. As a
            // daemon it does not keep the JVM running.
            Thread consumerThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    // This outer loop re-enters the inner loop after an InterruptedException, so
                    // interrupting the thread does not stop it.
                    while (true) {
                        try {
                            while (true) {
                                if (!zookeeperClient.exists(consumerPath)) {
                                    zookeeperClient.createPersistent(consumerPath);
                                } else {
                                    // If the local address lookup fails, ip stays empty and the
                                    // node name starts with "_".
                                    String ip = "";
                                    try {
                                        InetAddress inetAddress = InetAddress.getLocalHost();
                                        ip = inetAddress.getHostAddress();
                                    } catch (UnknownHostException e) {
                                        e.printStackTrace();
                                    }

                                    String consumerChildPath = consumerPath + "/" + ip + "_" + clientName;
                                    if (!zookeeperClient.exists(consumerChildPath)) {
                                        log.info("consumerChildPath:" + consumerChildPath);
                                        // An ephemeral node disappears when the ZooKeeper session
                                        // ends, which is why every pass checks for it and creates
                                        // it again if it is missing.
                                        zookeeperClient.create(consumerChildPath,
                                                consumerChildPath, CreateMode.EPHEMERAL);
                                    }
                                }
                                Thread.sleep(10000);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            consumerThread.setDaemon(true);
            consumerThread.start();

            final String providerPath = serverNamePath + "/" + "provider";
            // A provider node created here has no children, so the list keeps what the direct
            // setup left in it, possibly empty, until the listener fires.
            if (!zookeeperClient.exists(providerPath)) {
                zookeeperClient.createPersistent(providerPath);
            } else {
                //no direct dataserver, get nodes from zk
                if(!this.isDirectDataServerList) {
                    this.availDataServerNodes = zookeeperClient.getChildren(providerPath);
                    log.info("客户端未配置直连dataserver，从zk获取。");
                }
            }

            // Fires on every change to the provider children; it reads isDirectDataServerList at
            // the moment of the event, so turning that flag on later stops further updates.
            zookeeperClient.subscribeChildChanges(providerPath, new IZkChildListener() {

                @Override
                public void handleChildChange(String parentPath, List<String> currentChilds)
                        throws Exception {
                    if(!isDirectDataServerList) {
                        //if direct, then just use direct url
                        log.info("consumer端监听到provider发生变化：" + parentPath);
                        // Replaces the list reference, so a caller that already holds the old list
                        // keeps using that one.
                        availDataServerNodes = currentChilds;
                        for(String n : currentChilds) {
                            log.info("从zookeeper获取可用的dataserver provider:" + n);
                        }
                        
                        log.info("客户端未配置直连dataserver，从zk获取。");
                    }
                }
            });
        }
    }

    /**
     * Picks a visit server at random, up to the limit below. An empty visit list makes
     * Random.nextInt throw IllegalArgumentException.
     */
    public String chooseAppServerPath(String fileName) {
        List<String> availNodes = getAvaliRootServerNodes();
        String server = "";

        List<String> serverList = new ArrayList<String>();
        serverList.addAll(availNodes);

        int findCount = 0;
        while(true) {
            findCount ++;
            Random random = new Random();
            int pos = random.nextInt(serverList.size());
            server = serverList.get(pos);
            if(StringUtils.isNotEmpty(server)) {
                log.info("取到server：" + server);
                // findCount counts every pick, and this check comes before the entry is matched,
                // so a usable entry must turn up within the first nine picks.
                if(findCount == 10) {
                    String errorMsg = "寻找" + findCount + "次， " +  "文件：" + fileName + ", 未找到访问服务器。";
                    log.error(errorMsg);
                    throw new RuntimeException(errorMsg);
                }
                
                if(fileName.contains("group")) {
                    String[] groupVisitServerInfo = server.split("#");
                    if(groupVisitServerInfo.length > 1 && "group".equals(groupVisitServerInfo[1])) {
                        server = groupVisitServerInfo[0];
                        log.info("发现访问服务器，寻找了" + findCount + " 次");
                    } else {
                        continue;
                    }
                } else {
                    if(server.contains("group")) {
                        continue;
                    }
                    
                    String decodeServerUrl = HttpUtil.decodeUrl(server);
                    String regClientName = this.clientNode.getClientName();
                    server = decodeServerUrl + MessageFormat.format("/{0}/fs/", regClientName);
                }
               
                log.info("获取到访问服务器：" + server);
                
                // The scheme is added only when it is missing, so an https entry stays https.
                if(!server.startsWith("http://") && !server.startsWith("https://")) {
                    server = "http://" + server;
                }
                if(!server.endsWith("/")) {
                    server = server + "/";
                }
                
                return server;
            }
        }
    }

    /**
     * Returns a random data-server entry. An empty list makes Random.nextInt throw
     * IllegalArgumentException, and an empty entry throws RuntimeException.
     */
    public String getServer() throws RegistryCenterException {
        List<String> availNodes = getAvailNodes();

        List<String> serverList = new ArrayList<String>();
        serverList.addAll(availNodes);

        Random random = new Random();
        int randomPos = random.nextInt(serverList.size());
        String server = serverList.get(randomPos);
        if(StringUtils.isEmpty(server)) {
            throw new RuntimeException("无可用的dataserver");
        }
        log.debug("选择dataserver：" + server);
        return server;
    }
    
    @Override
    public String getDataServerUrl() throws RegistryCenterException {
        String server = this.getServer();
        if(StringUtils.isNotEmpty(server)) {
            String[] serverInfo = server.split(":");
            FileServerInfo dataServerInfo = new FileServerInfo(serverInfo[0], serverInfo[1]);
            return dataServerInfo.getUrl();
        } else {
            throw new RuntimeException("无可用的dataserver");
        }
    }

    @Override
    public FileServerInfo getDataServer() throws RegistryCenterException {
        // Parses the entry the same way as getDataServerUrl, but returns the FileServerInfo itself
        // instead of its URL.
        String server = this.getServer();
        if(StringUtils.isNotEmpty(server)) {
            String[] serverInfo = server.split(":");
            FileServerInfo dataServerInfo = new FileServerInfo(serverInfo[0], serverInfo[1]);
            return dataServerInfo;
        } else {
            throw new RuntimeException("无可用的dataserver");
        }
    }

    /**
     * Returns the same live list as getAvailDataServerNodes, and either setter replaces it; unless
     * the direct flag is on, the ZooKeeper listener can replace it again.
     */
    public List<String> getAvailNodes() {
        return availDataServerNodes;
    }

    public void setAvailNodes(List<String> availNodes) {
        this.availDataServerNodes = availNodes;
    }

    public ClientNode getNameServerNode() {
        return clientNode;
    }

    public void setNameServerNode(ClientNode nameServerNode) {
        this.clientNode = nameServerNode;
    }

    /**
     * Returns the visit-server list, the same one as getAvaliVisitServerNodes.
     */
    public List<String> getAvaliRootServerNodes() {
        return avaliVisitServerNodes;
    }

    public void setAvaliRootServerNodes(List<String> avaliRootServerNodes) {
        this.avaliVisitServerNodes = avaliRootServerNodes;
    }

    public ClientNode getClientNode() {
        return clientNode;
    }

    public void setClientNode(ClientNode clientNode) {
        this.clientNode = clientNode;
    }

    public List<String> getAvailDataServerNodes() {
        return availDataServerNodes;
    }

    public void setAvailDataServerNodes(List<String> availDataServerNodes) {
        this.availDataServerNodes = availDataServerNodes;
    }

    public List<String> getAvaliVisitServerNodes() {
        return avaliVisitServerNodes;
    }

    public void setAvaliVisitServerNodes(List<String> avaliVisitServerNodes) {
        this.avaliVisitServerNodes = avaliVisitServerNodes;
    }

    public boolean isDirectVisitServer() {
        return isDirectVisitServer;
    }

    public void setDirectVisitServer(boolean isDirectVisitServer) {
        this.isDirectVisitServer = isDirectVisitServer;
    }

    public boolean isDirectDataServerList() {
        return isDirectDataServerList;
    }

    public void setDirectDataServerList(boolean isDirectDataServerList) {
        this.isDirectDataServerList = isDirectDataServerList;
    }
}
