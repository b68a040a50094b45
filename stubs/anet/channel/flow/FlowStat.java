package anet.channel.flow;

/** Stand-in for the network SDK's traffic record of one request. */
public class FlowStat {

    public String refer;
    public String protocoltype;
    public String req_identifier;
    public long upstream;
    public long downstream;
}
